/*
 * Singleton that starts a payment and then decides whether to ask the server about it. pay stores
 * the callback and an empty YQPayResult under the order's cpOrderNo. Then, on the main thread, it
 * marks the state StartPayAct and opens PayContainerActivity. The game must forward its onPause
 * and onResume, which move the state to GameActOnpause and GameActOnResume; that resume starts
 * QueryOrderService with the latest pay parameters unless the game returned within 2 seconds of
 * launch. initPayCenter must run before pay, and onDestroy stops the service and drops the
 * singleton.
 */
package com.yq.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.yq.sdk.common.utils.ActivityUtils;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.sdk.common.utils.ToastUtils;
import com.yq.sdk.pay.activity.PayContainerActivity;
import com.yq.sdk.pay.bean.YQPayParam;
import com.yq.sdk.pay.bean.YQPayResult;
import com.yq.sdk.pay.constant.PayConstant;
import com.yq.sdk.pay.inter.PayCallBack;
import com.yq.sdk.pay.service.QueryOrderService;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付中心
 */

public class YQPayCenter {

  private static YQPayCenter instance;
  /**
   * Set only by initPayCenter; used to launch the pay activity and to start and stop
   * QueryOrderService.
   */
  private Activity mActivity;
  private Handler mMainThreadHandler;
  /**
   * Time in milliseconds when the pay activity was launched; compared against the resume time to
   * skip quick returns.
   */
  private long mStartPayTime = 0;
  // 启动支付的状态
  private PayState mPayState = PayState.StateDefault;
  // 支付结果返回
  private Map<String, PayCallBack> mPayCallBackMap = new HashMap<String, PayCallBack>();
  // 记录每个订单的支付结果
  private Map<String, YQPayResult> mYQPayResultMap = new HashMap<String, YQPayResult>();
  /**
   * Latest pay parameters, overwritten by each pay call, so only the most recent order is queried.
   */
  private YQPayParam mYQPayParam;

  private YQPayCenter() {

  }

  /**
   * 请使用单例来访问YQPayCenter，释放时请调用 onDestroy()
   */
  public static YQPayCenter getInstance() {

    // Double-checked locking, so concurrent first calls create one instance. onDestroy nulls it,
    // so the next call builds a fresh center with empty maps and no activity.
    if (instance == null) {
      synchronized (YQPayCenter.class) {
        if (instance == null) {
          instance = new YQPayCenter();
        }
      }
    }

    return instance;
  }

  private void saveToPayCallBackMap(YQPayParam yqPayParam, PayCallBack callBack) {
    if (mPayCallBackMap == null) {
      mPayCallBackMap = new HashMap<>();
    }
    // Keyed by cpOrderNo; paying again with the same order number replaces the earlier callback.
    mPayCallBackMap.put(yqPayParam.getCpOrderNo(), callBack);
  }

  private void saveToYQPayResultMap(YQPayParam yqPayParam) {
    if (mYQPayResultMap == null) {
      mYQPayResultMap = new HashMap<>();
    }

    // 在当前的这个订单没有回调之前，该订单不会被移除掉,等到移除订单时 需要将此record移除
    YQPayResult yqPayResult = new YQPayResult();
    mYQPayResultMap.put(yqPayParam.getCpOrderNo(), yqPayResult);

  }

  /**
   * Called from onResume, which has just set GameActOnResume, so the first check only stops other
   * callers.
   */
  private void startQueryOrderInfoServices() {

    // 不是从游戏界面返回的，代表着这个订单没有支付
    if (mPayState != PayState.GameActOnResume) {

      mPayState = PayState.StateDefault;
      Log.w("yq sdk ==>", "支付状态mPayState不为GameActOnResume,重置为StateDefault");
      return;
    }

    // The state is reset before the remaining checks, so each pause/resume cycle can trigger at
    // most one query.
    mPayState = PayState.StateDefault;
    Log.w("yq sdk ==>", "支付状态mPayState 置为StateDefault");

    // Example: a launch at 10000 ms and a resume at 11500 ms give 1500 < 2000, so the order is
    // taken as unpaid and no query starts.
    if (System.currentTimeMillis() - mStartPayTime < 2 * 1000) {
      // 当下单的时间与用户返回游戏界面的时间间隔小于2秒时，认为用户在取消了支付以后返回了应用
      // 当前的订单为未支付，不需要请求服务器获取订单状态
      mStartPayTime = 0;
      LogUtils.w("当前订单支付的间隔小于或等于2秒，当前的订单默认为没有支付");
      return;
    }

    // 游戏界面从支付界面回来之后,才开始检查订单是否成功
    if (mYQPayParam == null) {
      Log.w("yq sdk ==>", "支付参数mYQPayParam为空");
      return;
    }

    // The parameters travel to QueryOrderService as a Serializable extra under
    // PayConstant.INTENT_KEY_PAYPARAM.
    Intent intent = new Intent(mActivity, QueryOrderService.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable(PayConstant.INTENT_KEY_PAYPARAM, mYQPayParam);
    intent.putExtras(bundle);
    mActivity.startService(intent);
  }

  /**
   * 获取支付结果的回调
   */
  public PayCallBack getPayCallBackMap(String cpOrderNo) {

    if (mPayCallBackMap != null && mPayCallBackMap.containsKey(cpOrderNo)) {
      return mPayCallBackMap.get(cpOrderNo);
    }

    return null;
  }

  /**
   * 请确保每一个支付页面都已经在AndroidManifest中注册,{@link PayConstant#ACTIVITIES}
   */
  public String[] getPayCenterAllActivities() {
    return PayConstant.ACTIVITIES;
  }

  /**
   * 获取订单的支付结果
   */
  public YQPayResult getYQPayResult(String cpOrderNo) {

    if (!TextUtils.isEmpty(cpOrderNo)) {
      if (mYQPayResultMap.containsKey(cpOrderNo)) {
        return mYQPayResultMap.get(cpOrderNo);
      }
    }

    return null;
  }

  /**
   * 初始化支付,在游戏的第一个Activity里初始化，activity为空时抛出空指针异常
   */
  public void initPayCenter(@NonNull Activity activity) {
    if (activity == null) {
      throw new NullPointerException("activity can not be null");
    }
    this.mActivity = activity;
  }

  /**
   * 请在游戏结束时，调用该方法
   */
  public void onDestroy() {
    try {
      Intent intent = new Intent(mActivity, QueryOrderService.class);
      mActivity.stopService(intent);
      mPayState = PayState.StateDefault;
      instance = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void onPause() {
    // The ordinal comparison relies on the enum's declaration order: any state from StartPayAct
    // onward counts as a launched payment.
    if (mPayState.ordinal() >= PayState.StartPayAct.ordinal()) {

      // 游戏已经切入后台，代表着游戏的支付界面已经启动过，且目前切入到了游戏后台
      // 设置mPayState状态为GameActOnpause
      mPayState = PayState.GameActOnpause;
      Log.w("yq pay ==>", "mPayState 为 GameActOnpause");
    }
  }

  public void onResume() {

    // Only a pause that followed a payment launch qualifies, so resuming after an ordinary pause
    // does nothing.
    if (mPayState.ordinal() >= PayState.GameActOnpause.ordinal()) {

      // 游戏的支付界面已经启动过，当前游戏从后台切入前台
      // 设置mPayState状态为GameActOnResume
      mPayState = PayState.GameActOnResume;
      Log.w("yq pay ==>", "mPayState 为 GameActOnResume");
      startQueryOrderInfoServices();

    }
  }

  /**
   * @param yqPayParam
   *            支付参数,不能为空
   * @param payCallBack
   *            支付回调
   */
  public void pay(final YQPayParam yqPayParam, PayCallBack payCallBack) {
    LogUtils.d("pay start", "payparams:" + yqPayParam);

    // Returns before touching any state when the activity is missing or finished, so the previous
    // parameters are kept.
    if (!ActivityUtils.isActivityAlive(mActivity)) {
      LogUtils.e(mActivity == null ? "mActivity 为空" : mActivity.getClass().getName() + " 已经销毁");
      return;
    }

    // Assigned before the null check, so a call with null parameters also clears the stored ones.
    mYQPayParam = yqPayParam;

    if (yqPayParam == null) {
      LogUtils.e("pay", "payParam参数为空");
      ToastUtils.showLongToast("支付参数不能为空");
      return;
    }

    saveToPayCallBackMap(yqPayParam, payCallBack);
    saveToYQPayResultMap(yqPayParam);
    // State and start time are set inside the posted task, right before the activity launch, so
    // the 2-second window is measured from the actual launch.
    runOnUiThread(new Runnable() {

      @Override
      public void run() {
        // 每次支付 将 mPayState 置为 StartPayAct
        mPayState = PayState.StartPayAct;
        mStartPayTime = System.currentTimeMillis();
        Log.w("yq pay ==>", "mPayState 为 StartPayAct");
        PayContainerActivity.Pay(mActivity, yqPayParam);
      }
    });

  }

  /**
   * 移除订单的支付回调
   */
  public void removeOnePayCallBack(String cpOrderNo) {

    if (!TextUtils.isEmpty(cpOrderNo)) {
      if (mPayCallBackMap != null && mPayCallBackMap.containsKey(cpOrderNo)) {
        mPayCallBackMap.remove(cpOrderNo);
      }
    }
  }

  /**
   * 移除订单
   */
  public void removePayResult(String cpOrderNo) {

    if (!TextUtils.isEmpty(cpOrderNo)) {
      if (mYQPayResultMap.containsKey(cpOrderNo)) {
        mYQPayResultMap.remove(cpOrderNo);
      }
    }
  }

  /**
   * Runs the specified Runnable on the UI thread.
   */
  public void runOnUiThread(Runnable runnable) {
    // The handler is created lazily on the main looper. The task is always posted, so it runs
    // later even when this is called from the main thread.
    if (runnable != null) {
      if (mMainThreadHandler == null) {
        mMainThreadHandler = new Handler(Looper.getMainLooper());
      }
      mMainThreadHandler.post(runnable);
    }
  }

  /**
   * The order of the constants matters, because onPause and onResume compare ordinals.
   */
  public enum PayState {

    /**
     * 总共分以下四种 StateDefault: 默认状态 StartPayAct: 支付状态 GameActOnpause： 游戏Activity切换到后台
     * GameActOnResume: 游戏Activity已经切换到前台
     */

    StateDefault, StartPayAct, GameActOnpause, GameActOnResume

  }
}
