/*
 * Runs in the background to poll the order server for each started payment. onStartCommand takes
 * the YQPayParam from the intent and hands a polling task to a thread pool. Each poll posts a
 * signed form. On paid status it reports back and messages the main-thread handler, which calls
 * the CP callback and clears the callback and result cached in YQPayCenter. After thirty
 * unanswered polls it reports giving up and messages failure. onDestroy cancels the pool and every
 * request tagged with the service.
 */
package com.yq.sdk.pay.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gz.utils.http.OkHttpUtils;
import com.gz.utils.http.builder.PostFormBuilder;
import com.gz.utils.http.request.RequestCall;
import com.yq.sdk.common.bean.BaseResponseBean;
import com.yq.sdk.common.constant.YQConstant;
import com.yq.sdk.common.constant.YQUrlConstant;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.sdk.common.utils.SDKDataUtils;
import com.yq.sdk.pay.YQPayCenter;
import com.yq.sdk.pay.bean.QueryOrderResultBean;
import com.yq.sdk.pay.bean.YQPayParam;
import com.yq.sdk.pay.bean.YQPayResult;
import com.yq.sdk.pay.constant.PayConstant;
import com.yq.sdk.pay.inter.PayCallBack;
import com.yq.sdk.pay.utils.ThreadUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * <p>
 * 描述：检查订单服务
 * </p>
 */

public class QueryOrderService extends Service {

    //请求支付结果地址
    private static final String QUERY_ORDER_URL= YQUrlConstant.QueryOrderURL + PayConstant.URL_QUERY_ORDER_INFO;
    /**
     * Two pairs share values: FLAG_PAY_SUCCESS/FLAG_PAY_FAIL are Message.what codes, while
     * FLAG_HAS_BEEN_REPORT/FLAG_GIVE_UP_TO_REPORT are isReport values sent to the server; a plain
     * poll sends 0.
     */
    private static final int FLAG_PAY_SUCCESS = 1;
    private static final int FLAG_HAS_BEEN_REPORT = 1;
    private static final int FLAG_PAY_FAIL = 2;
    private static final int FLAG_GIVE_UP_TO_REPORT = 2;

    /**
     * Static and bound to the main looper, so one handler serves every instance and callbacks
     * always run on the UI thread, whichever pool thread posted them.
     */
    private static final Handler UTIL_HANDLER = new Handler(Looper.getMainLooper()) {

        // Reuses the cached result when one exists, so the payChannel set by PayContainerHelper is
        // kept. Product type is forced to "" and quantity to 1, and name, id and amount come from
        // payParam.
        private YQPayResult getYQPayResult(YQPayParam payParam, YQPayResult yqPayResult) {

            if (yqPayResult == null) {
                yqPayResult = new YQPayResult();
            }
            yqPayResult.setProductType("");
            yqPayResult.setProductName(payParam.getProductName());
            yqPayResult.setProductId(payParam.getProductId());
            yqPayResult.setBuyNum(1); //购买数量固定为1
            yqPayResult.setAmount(payParam.getAmount());
            return yqPayResult;
        }

        /**
         * 子线程完成支付查询的，需要交给主线程，让CP回调
         * @param msg
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayCallBack payCallBack = null;
            YQPayParam payParam = (YQPayParam) msg.obj;
            if (payParam != null) {
                payCallBack = YQPayCenter.getInstance().getPayCallBackMap(payParam.getCpOrderNo());
            }
            switch (msg.what) {
                case FLAG_PAY_SUCCESS:
                    LogUtils.i("pay success");
                    if (payCallBack != null) {
                        payCallBack.onPaySuccess(getYQPayResult(payParam, YQPayCenter.getInstance().getYQPayResult(payParam.getCpOrderNo())));
                    }
                    //清理缓存资源
                    YQPayCenter.getInstance().removeOnePayCallBack(payParam.getCpOrderNo());
                    YQPayCenter.getInstance().removePayResult(payParam.getCpOrderNo());
                    break;
                case FLAG_PAY_FAIL:
                    LogUtils.w("pay fail");
                    //在主线程回调CP支付失败
                    if (payCallBack != null) {
                        payCallBack.onPayFail("用户没有支付");
                    }
                    //清理缓存资源
                    YQPayCenter.getInstance().removeOnePayCallBack(payParam.getCpOrderNo());
                    YQPayCenter.getInstance().removePayResult(payParam.getCpOrderNo());
                    break;
                default:
                    break;
            }
        }
    };

    private Hashtable<String, YQPayParam> mYQPayTable = new Hashtable<>(); //需要处理的网页回调信息
    private ThreadUtils.ThreadPoolExecutor4Util mExecutorService;  //执行异步的对象
    /**
     * Created in onCreate; the polling task recreates it if it is still null.
     */
    private Gson gson;

    public QueryOrderService() {
    }

    /**
     * 生成请求参数
     *
     * @param cpOrderNo
     * @param isReport
     * @return
     */
    private Map<String, String> getParams(String cpOrderNo, int isReport) {
        // Time is sent in whole seconds, e.g. 1700000000123 ms becomes "1700000000". The map
        // returned by signMapData, not the raw map, is what gets posted.
        Map<String, String> params = new HashMap<>();
        params.put("appId", YQConstant.initParams.getGameId());
        params.put("cpOrderNo", cpOrderNo);
        params.put("isReport", String.valueOf(isReport));
        params.put("time", "" + System.currentTimeMillis() / 1000L);  //当前时间（秒）
        Map<String, String> encodeMap = SDKDataUtils.signMapData(params);  //签名
        LogUtils.d("params:" + encodeMap);
        return encodeMap;
    }

    /**
     * 上报一次查询结果
     *
     * @param cpOrderNo
     * @param isReport
     */
    private void reportQueryResult(String cpOrderNo, int isReport) {
        LogUtils.d(cpOrderNo, "isReport:" + isReport);
        try {
            // Runs synchronously on the calling pool thread. The tag lets onDestroy cancel it, and
            // the reply body is only logged.
            PostFormBuilder postFormBuilder = OkHttpUtils.post().url(QUERY_ORDER_URL).tag(QueryOrderService.this);
            Response response = postFormBuilder.params(getParams(cpOrderNo, isReport)).build().execute();
            LogUtils.i(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过一个Runnable最多轮询30次，每次查询后延时（轮询次数）秒，之后放弃并上报
     */
    private void startRequestPayResult(YQPayParam payParam) {
        Log.w(PayConstant.LOG_TAG, "startRequestPayResult");
        LogUtils.w(payParam.toString());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String cpOrderNo = payParam.getCpOrderNo();
                // Iterations 1 to 30 query and then sleep loopCount seconds; iteration 31 gives
                // up. Counting only the sleeps, the wait before giving up is 1+2+…+30 = 465
                // seconds.
                for (int loopCount = 1; loopCount <= 31; loopCount++) {
                    Log.w(PayConstant.LOG_TAG, "开始第" + loopCount + "次轮询");
                    LogUtils.i(cpOrderNo, "开始第" + loopCount + "次轮询");
                    if (loopCount != 31) {    //未到最后一次轮询查询 . 正常查询
                        Response response = null;
                        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(QUERY_ORDER_URL).tag(QueryOrderService.this);
                        RequestCall call = postFormBuilder.params(getParams(cpOrderNo, 0)).build();
                        try {
                            response = call.execute();
                            // Only a 200 reply is parsed; body.string() consumes that body, and
                            // any other code has its response closed.
                            if (response.code() == 200) {
                                ResponseBody body = response.body();
                                String responseStr = "";
                                if (body != null) {
                                    responseStr = body.string();
                                }
                                if (!TextUtils.isEmpty(responseStr)) {
                                    if (gson == null) {
                                        gson = new Gson();
                                    }
                                    try {
                                        BaseResponseBean<QueryOrderResultBean> baseResponseBean = gson.fromJson(responseStr, new TypeToken<BaseResponseBean<QueryOrderResultBean>>() {
                                        }.getType());
                                        LogUtils.w("startRequestPayResult -> response -> baseResponseBean",baseResponseBean.toString());
                                        if (baseResponseBean != null && baseResponseBean.getCode() == 0) {
                                            QueryOrderResultBean queryOrderResultBean = baseResponseBean.getData();
                                            // Status 1 reports isReport=1 and posts success.
                                            // Statuses 2 and 3 stop polling without posting a
                                            // message, so no callback fires and the order's cached
                                            // entries stay in YQPayCenter. Any other status falls
                                            // through to the next poll.
                                            switch (queryOrderResultBean.getStatus()) {
                                                case 1:
                                                    reportQueryResult(cpOrderNo, FLAG_HAS_BEEN_REPORT);
                                                    LogUtils.w(cpOrderNo + " 已经支付了,回到主线程上报");
                                                    //支付成功退出即可
                                                    Message message = new Message();
                                                    message.what = FLAG_PAY_SUCCESS;
                                                    message.obj = payParam;
                                                    UTIL_HANDLER.sendMessage(message);
                                                    return;
                                                case 2:
                                                    LogUtils.w(cpOrderNo + " -> 该上报结果已经记录在服务端");
                                                    return;
                                                case 3:
                                                    LogUtils.w(cpOrderNo + "-> 不做处理");
                                                    return;
                                                default:
                                                    break;
                                            }
                                        } else {
                                            Log.w(PayConstant.LOG_TAG, "返回结果为空");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                response.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The figure matches the sleep below, which lasts loopCount seconds.
                        Log.w(PayConstant.LOG_TAG, "距离下次查询还有：" + loopCount + "秒");
                    } else {    //最后一次：放弃轮询并上报
                        // Reports isReport=2 before posting failure, so the server learns of the
                        // give-up before the CP does.
                        reportQueryResult(cpOrderNo, FLAG_GIVE_UP_TO_REPORT);
                        //在主线程（UI线程）传出支付失败
                        Message message = new Message();
                        message.what = FLAG_PAY_FAIL;
                        message.obj = payParam;
                        UTIL_HANDLER.sendMessage(message);
                        return;
                    }
                    try {
                        // An interrupt is printed and the loop moves on to the next poll instead
                        // of stopping.
                        Thread.sleep(1000 * loopCount);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mExecutorService.execute(runnable);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i(this, "oncreate");
        // Every polling task from onStartCommand runs on this pool, which onDestroy cancels.
        mExecutorService = ThreadUtils.getFixedPool(4);
        gson = new Gson();
        LogUtils.i(QUERY_ORDER_URL);
    }

    @Override
    public void onDestroy() {
        try{
            LogUtils.w(this, "onDestroy");
            if (mExecutorService != null) {
                ThreadUtils.cancel(mExecutorService);
            }
            // Cancels in-flight requests from both the polls and the reports, because both are
            // tagged with this service.
            OkHttpUtils.getInstance().cancelTag(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 每次添加任务进来都会执行一次
     *
     * @param intent
     * @param flags
     * @param startId
     * @return
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.i(this,"onStartCommand");
        if (intent != null) {
            try {
                // A missing extras bundle throws here and is caught below. Each start with a param
                // launches a new poller, even for an order number already being polled.
                YQPayParam payParam = (YQPayParam) intent.getExtras().getSerializable(PayConstant.INTENT_KEY_PAYPARAM);
                LogUtils.w("onStartCommand", "YQPayParams:" + (payParam != null ? payParam.toString() : " null"),"flags:"+ flags,"startId:"+ startId);
                if (payParam != null) {
                    startRequestPayResult(payParam);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Service's default return asks the system to recreate a killed service, and it may then
        // call this with a null intent, which the check above skips.
        return super.onStartCommand(intent, flags, startId);
    }
}
