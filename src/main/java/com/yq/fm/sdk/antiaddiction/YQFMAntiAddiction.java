/*
 * Counts a logged-in user's play time in one-second ticks, stores the running count per user id
 * and date in SharedPreferences, and reports it to the server each time it reaches the configured
 * interval. The server's reply decides what happens next: timing restarts, timing stops for an
 * adult, or a dialog makes the player exit or complete real-name identification, either through a
 * channel plugin or HWGameIDActivity. A state enum gates every restart. Activity onStop pauses and
 * saves, onResume and handler messages call startTimer on the main thread, and StateReport blocks
 * restarts until a reply or a dialog moves the state back to StateInited. initAntiAddiction must
 * run first, since onResume restarts nothing below StateInited or with a zero interval.
 */
package com.yq.fm.sdk.antiaddiction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.yq.fm.sdk.PluginFactory;
import com.yq.fm.sdk.YQFMSDK;
import com.yq.fm.sdk.adapter.ActivityCallbackAdapter;
import com.yq.fm.sdk.bean.AntiAddictionBean;
import com.yq.fm.sdk.bean.YQFMResponse;
import com.yq.fm.sdk.constant.YQFMConstants;
import com.yq.fm.sdk.identify.HWGameIDActivity;
import com.yq.fm.sdk.inter.IEventStringCallBack;
import com.yq.fm.sdk.plugin.YQFMIdentify;
import com.yq.fm.sdk.utils.DevelopInfoUtils;
import com.yq.fm.sdk.utils.HttpParamsUtils;
import com.yq.fm.sdk.utils.JsonUtils;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.fm.sdk.utils.ReqResult;
import com.yq.fm.sdk.utils.RequestParams;
import com.yq.fm.sdk.utils.RequestTask;
import com.yq.fm.sdk.view.CommonDialog;

import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class YQFMAntiAddiction {
    public static final int TYPE_IDENTIFY_PAY = 1;
    public static final int TYPE_IDENTIFY_ANTIADDICTION = 2;
    /**
     * Request code for HWGameIDActivity; onActivityResult acts only on results that carry it.
     */
    public static final int REQUEST_REAL_NAME = 10004;
    private static YQFMAntiAddiction instance;
    /**
     * Top-level response code meaning the report was accepted; any other code is only logged.
     */
    private static final int REQUEST_SUCCESS = 0;
    /**
     * Keys inside each user's SharedPreferences entry, a JSON object holding the count as a string
     * and the date as yyyy-MM-dd.
     */
    private static final String SP_KEY_DATE = "date";
    private static final String SP_KEY_TIMES = "times";

    //  0000 0000 0000 0001  / 1
    private static final int REAL_NAME_BUT_MINOR = 1;
    //  0000 0000 0000 0010  / 2
    private static final int REAL_NAME_AND_ADULT = 2;
    //  0000 0000 0000 0011  / 3
    private static final int TOURISTS_MODE = 3;

    /**
     * What codes for mMainHandler; posting through it keeps timer restarts and dialogs on the main
     * thread even when the Timer thread or the request callback triggers them.
     */
    private static final int FLAG_RESTART_TIMER = 10001;
    private static final int FLAG_EXIT_GAME = 10002;
    private static final int FLAG_REAL_NAME_OR_EXIT_GAME = 10003;

    /**
     * Null between intervals; startTimer treats a null timer as the signal to reload the cached
     * count.
     */
    private Timer mTimer;

    private int mReportTime;        // 单位：秒
    /**
     * Uid from the current user token; it is the SharedPreferences key, so counts are kept per
     * user.
     */
    private int mUserId;

    /**
     * Seconds counted so far in the current interval; the Timer thread increments it while other
     * threads read or reset it.
     */
    private int mTimes;
    /**
     * Today's date as yyyy-MM-dd, filled asynchronously by getCurrentDate; it is also the date
     * stamped on saved counts.
     */
    private String mCurrentDate;
    /**
     * Date of the cached count; a count from an earlier day is discarded.
     */
    private String mLastDate;

    /**
     * Last real-name-or-exit message from the server, kept so the dialog can show the same text
     * again when the identify activity is cancelled.
     */
    private String mRealNameOrExitStr;

    /**
     * Constant order matters because the code compares ordinals: a state at or above
     * StateTimerRunning makes startTimer return, and StateReport also blocks onResume restarts and
     * stopTimer's state change.
     */
    public enum AntiAddictionState {
        StateDefault,
        StateInited,
        StateTimerStop,
        StateTimerRunning,
        StateReport,
    }

    protected AntiAddictionState state = AntiAddictionState.StateDefault;

    /**
     * Which flow opened the identify activity; only TYPE_IDENTIFY_ANTIADDICTION reopens the dialog
     * on cancel, and any other value restarts the timer.
     */
    private int mTypeIdentify;
    private Gson mGson;
    /**
     * FLAG_RESTART_TIMER restarts with the current mReportTime; the other two flags show dialogs
     * with the server message carried in msg.obj.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FLAG_RESTART_TIMER:
                    startTimer(mReportTime);
                    break;
                case FLAG_EXIT_GAME:
                    showAntiAddictionExitGameDialog((String) msg.obj);
                    break;

                case FLAG_REAL_NAME_OR_EXIT_GAME:
                    LogUtils.w("需要进行实名认证或退出游戏");
                    // Stored before the dialog is shown so that a cancelled identify activity can
                    // show the same text again.
                    mRealNameOrExitStr = (String) msg.obj;
                    showAntiAddictionRealNameORExitGameDialog(mRealNameOrExitStr);
                    break;
            }
        }
    };
    private SharedPreferences sharedPreferences;

    /**
     * Opens HWGameIDActivity for real-name identification; the result comes back through the
     * onActivityResult registered in setActivityCallBack, matched by REQUEST_REAL_NAME.
     */
    public void goToIdentifyAtivity(int type) {
        LogUtils.w("使用YQFM sdk的防沉迷");
        mTypeIdentify = type;
        // 先停止倒计时
        stopTimer();

        // stopTimer has already saved the count and cancelled the timer, so time spent identifying
        // is not counted; the launch is posted to the main thread because it starts an activity.
        YQFMSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity act = YQFMSDK.getInstance().getContext();
                Intent intent = new Intent(act, HWGameIDActivity.class);
                intent.putExtra("url", YQFMSDK.getInstance().getURL(YQFMConstants.KEY_READNAME_URL));
                // fcmType is always TOURISTS_MODE here, whichever type triggered the call.
                intent.putExtra("fcmType", TOURISTS_MODE);
                act.startActivityForResult(intent, REQUEST_REAL_NAME);
            }
        });
    }

    /**
     * Needs the SDK's Application to be available; because the singleton is built once, the
     * activity callback is registered and the date lookup started only once.
     */
    private YQFMAntiAddiction() {

        sharedPreferences = YQFMSDK.getInstance().getApplication().getSharedPreferences(YQFMConstants.SP_FILE_USER_TIME, Context.MODE_PRIVATE);

        setActivityCallBack();
        getCurrentDate();
    }

    /**
     * Loads the stored count for the current user and is called only when startTimer creates a new
     * Timer. Example: with an interval of 300 and a pause at 157 seconds, stopTimer saved 157, so
     * after the restart counting resumes from 157 rather than 0.
     */
    private void getCacheTime() {

        if (YQFMSDK.getInstance().getUToken() == null) {
            LogUtils.w("当前 token 为空");
        } else {
            mUserId = YQFMSDK.getInstance().getUToken().getUid();
            // Keyed by the uid as a string.
            String dataStr = sharedPreferences.getString(mUserId + "", null);
            LogUtils.w("getCacheTime", "mUserId:" + mUserId, "time data:" + dataStr);

            if (TextUtils.isEmpty(dataStr)) {
                mTimes = 0;
                mLastDate = null;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(dataStr);
                    mTimes = jsonObject.has(SP_KEY_TIMES) ? Integer.valueOf(jsonObject.getString(SP_KEY_TIMES)) : 0;
                    // A missing date becomes "" but a parse failure gives null; both reset the
                    // count, here once today's date is known, else in getCurrentDate when it comes.
                    mLastDate = jsonObject.has(SP_KEY_DATE) ? jsonObject.getString(SP_KEY_DATE) : "";
                    // Both dates are yyyy-MM-dd, so string comparison matches calendar order and a
                    // count from an earlier day is dropped.
                    if (mCurrentDate != null && mCurrentDate.compareTo(mLastDate) > 0) {
                        mTimes = 0;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    mTimes = 0;
                    mLastDate = null;
                }
            }
        }
    }

    /**
     * Built lazily with double-checked locking; the first call triggers the constructor's side
     * effects.
     */
    public static YQFMAntiAddiction getInstance() {
        if (instance == null) {
            synchronized (YQFMAntiAddiction.class) {
                if (instance == null) {
                    instance = new YQFMAntiAddiction();
                }
            }
        }
        return instance;
    }

    /**
     * Hooks the Activity lifecycle: onStop pauses timing, onResume restarts it, and
     * onActivityResult handles the identify result.
     */
    private void setActivityCallBack() {
        LogUtils.w(YQFMAntiAddiction.class.getSimpleName(), "setActivityCallBack -> onResume，onStop," +
                "onActivityResult");
        YQFMSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

            @Override
            public void onStop() {
                LogUtils.w("yqfm sdk ==> ", "YQFMAntiAddiction -> ActivityCallBack -> onStop");
                stopTimer();
                super.onStop();
            }

            @Override
            public void onResume() {
                LogUtils.w("yqfm sdk ==> ", "YQFMAntiAddiction -> ActivityCallBack -> onResume");
                // Restarts only after initAntiAddiction with a positive interval, and never while
                // a report is pending; startTimer itself ignores the request when the timer is
                // already running.
                if (state.ordinal() >= AntiAddictionState.StateInited.ordinal()
                        && mReportTime > 0) {

                    Log.w("yqfm sdk ==> ", "onResume -> startTimer,state:" + state);
                    if (state.ordinal() < AntiAddictionState.StateReport.ordinal()) {
                        mMainHandler.sendEmptyMessage(FLAG_RESTART_TIMER);
                    }
                }
                super.onResume();
            }

            @Override
            public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
                if (REQUEST_REAL_NAME == requestCode) {
                    LogUtils.w(requestCode, resultCode, data);
                    // A RESULT_OK that carries no data skips the adult check and falls through to
                    // the minor path, so the timer restarts.
                    if (Activity.RESULT_OK == resultCode) {
                        boolean isAdult = true;
                        if (data != null) {
                            // Defaults to false, so a result missing the extra counts as a minor.
                            isAdult = data.getBooleanExtra("isAdult", false);

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("isRealName", true);
                                jsonObject.put("isAdult", isAdult);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            LogUtils.w("YQFMIdentify -> noticeChannelIdentifyInfo", jsonObject.toString());
                            // The channel is told the identify outcome before the timer is dealt
                            // with.
                            YQFMIdentify.getInstance().noticeChannelIdentifyInfo(jsonObject.toString());

                            if (isAdult) {
                                LogUtils.w("实名认证成功,是成年");
                                // For adults this returns without restarting the timer here.
                                return;
                            }
                        }
                        LogUtils.w("实名认证成功,是未成年，重新启动倒计时");
                        // StateInited lets startTimer pass its StateTimerRunning guard.
                        state = AntiAddictionState.StateInited;
                        mMainHandler.sendEmptyMessage(FLAG_RESTART_TIMER);

                    } else {
                        YQFMSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // A cancelled identify opened from the anti-addiction dialog shows
                                // that dialog again with the stored message; one opened by a
                                // payment just resumes timing.
                                if (TYPE_IDENTIFY_ANTIADDICTION == mTypeIdentify) {
                                    showAntiAddictionRealNameORExitGameDialog(mRealNameOrExitStr);
                                } else {
                                    Log.w("yqfm sdk ==> ", "onActivityResult-> 由下单触发的实名认证，用户没有实名，需要重启定时器");
                                    state = AntiAddictionState.StateInited;
                                    mMainHandler.sendEmptyMessage(FLAG_RESTART_TIMER);

                                }
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Sets the interval in seconds and enables timing; it starts no timer itself, and the next
     * onResume or restart message does.
     */
    public void initAntiAddiction(int reportTime) {
        this.mReportTime = reportTime;
        state = AntiAddictionState.StateInited;
    }

    /**
     * Runs on the main thread via the handler. A fresh Timer means the cached count is reloaded,
     * and a count already at or past the interval has been reported, so it starts again at 0.
     * Example: with an interval of 300 and a cache holding 300 from the save at tick 300, mTimes
     * becomes 0.
     */
    private void startTimer(int reportTime) {
        if (state.ordinal() >= AntiAddictionState.StateTimerRunning.ordinal()) {
            Log.w("yqfm sdk ==> ", "防沉迷正在进行");
            return;
        }
        if (null == mTimer) {
            mTimer = new Timer();
            getCacheTime();
        }

        if (mTimes >= reportTime) {
            mTimes = 0;
        }
        mReportTime = reportTime == 0 ? 5 * 60 : reportTime;

        // The task saves every 30 ticks and reports when the count reaches the interval.
        TimerTask timerTask = setTimerTask(mTimer, 30, reportTime);
        try {
            // Ticks once a second, starting immediately.
            mTimer.schedule(timerTask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            // Timer.schedule throws if the Timer was cancelled, so a new Timer is made and the
            // schedule is retried.
            mTimer = new Timer();
            mTimer.schedule(timerTask, 0, 1000);
        }

        // From here startTimer calls are ignored until stopTimer or a report moves the state.
        state = AntiAddictionState.StateTimerRunning;
    }

    /**
     * @param saveTimeInterval 缓存时间的间隔
     * @param reportTime       上报时间间隔
     */
    private TimerTask setTimerTask(final Timer timer, final int saveTimeInterval, final int
            reportTime) {
        // Runs on the Timer's thread. Example with reportTime 300: it saves at 30, 60 and so on up
        // to 300, then cancels its own timer and reports 300 seconds. startTimer keeps the count
        // below reportTime, so the equality test is reached.
        return new TimerTask() {
            @Override
            public void run() {
                mTimes++;
                Log.w("yqfm sdk ==> ", "YQFMAntiAddiction 数据统计:" + mTimes);
                if (mTimes % saveTimeInterval == 0) {  // 存储时间
                    saveTime();
                }
                if (mTimes == reportTime) {
                    // Cancelling first stops further ticks while the report is in flight.
                    timer.cancel();
                    reportAntiAddictionStatus(mTimes);
                }
            }
        };
    }

    /**
     * Skips a zero count so that a reset never overwrites the stored entry with 0.
     */
    private void saveTime() {

        if (mTimes == 0) {
            LogUtils.w("saveTime", "times == 0, 不保存");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(SP_KEY_TIMES, mTimes + "");
            // If mCurrentDate is still null, org.json leaves the date key out, and getCacheTime
            // then reads the date as an empty string.
            jsonObject.put(SP_KEY_DATE, mCurrentDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String dataStr = jsonObject.toString();
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(mUserId + "", dataStr);
        // commit writes synchronously, so the count is stored before resetTimerTask zeroes it.
        edit.commit();
        LogUtils.w("saveTime success", "userId:" + mUserId, "dataStr:" + dataStr);
    }

    /**
     * Runs once from the constructor on its own thread because it does network I/O.
     */
    private void getCurrentDate() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A date from identify info wins, even when the request below fails; the HTTP
                    // Date header of the remote response is only a fallback.
                    mCurrentDate = YQFMSDK.getInstance().getIdentifyInfo().getDateString();
                    // Only the response's Date header is used, formatted as yyyy-MM-dd in the
                    // device's default time zone.
                    URL url = new URL("http://www.baidu.com");
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    long date = connection.getDate();
                    Date d = new Date(date);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

                    if (mCurrentDate == null || TextUtils.isEmpty(mCurrentDate)) {
                        mCurrentDate = formatter.format(d);
                    }

                    LogUtils.d("mCurrentDate -> 日期：" + mCurrentDate, "lastDate -> 日期：" + mLastDate);

                    // A null last date means no cache has been read yet or it was unreadable;
                    // either way the count restarts.
                    if (mLastDate == null || mCurrentDate.compareTo(mLastDate) > 0) {
                        mTimes = 0;
                    }
                } catch (Exception e) {
                    // On failure mCurrentDate keeps the identify-info date, if any, and the count
                    // is not reset here.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Used when the server reports an adult: it removes the user's cached count and stops timing.
     */
    private void deleteTime() {
        if (sharedPreferences.contains(mUserId + "")) {
            sharedPreferences.edit().remove(mUserId + "").commit();
            LogUtils.w("mUserid:" + mUserId, "has data ? " + sharedPreferences.contains(mUserId + ""));
        }
        resetTimerTask();
    }

    /**
     * Zeroes the count and discards the timer; the null timer makes the next startTimer reload the
     * cache.
     */
    private void resetTimerTask() {
        mTimes = 0;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
    }

    /**
     * Called from the timer thread with the counted seconds as the interval. Setting StateReport
     * first blocks restarts from onResume and startTimer until the reply is handled.
     */
    public void reportAntiAddictionStatus(int duration) {
        state = AntiAddictionState.StateReport;
        Map<String, String> params = new HashMap<>();
        params.put("appId", DevelopInfoUtils.getInstance().getAppID() + "");
        params.put("channelId", DevelopInfoUtils.getInstance().getCurrChannel() + "");
        params.put("uToken", YQFMSDK.getInstance().getUToken().getuToken() + "");
        params.put("interval", duration + "");
        // Unix time in seconds.
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));

        HttpParamsUtils.getSDKVersionParms(params);
        // The sign is computed over every other parameter, including the SDK version ones, so it
        // must be added last.
        params.put("sign", JsonUtils.reqDataMD5(params));
        final String url = YQFMSDK.getInstance().getURL(YQFMConstants.KEY_ANTIADDICTION_URL);
        LogUtils.w("reportAntiAddictionStatus -> requestResult", url);
        RequestParams requestParams = new RequestParams(params, url);
        new RequestTask(new ReqResult() {
            @Override
            public void requestResult(String result) {

                LogUtils.w("reportAntiAddictionStatus -> requestResult", result);

                // Every reply ends the interval: the count is zeroed and the timer dropped before
                // the branches below decide what comes next.
                resetTimerTask();

                if (TextUtils.isEmpty(result)) {
                    LogUtils.e("reportAntiAddictionStatus -> requestResult", "result is null," +
                            "重新开始倒计时");
                    state = AntiAddictionState.StateInited;
                    // An empty reply restarts timing rather than leaving the state at StateReport.
                    mMainHandler.sendEmptyMessage(FLAG_RESTART_TIMER);
                    return;
                }
                if (null == mGson)
                    mGson = new Gson();

                Type objectType = new TypeToken<YQFMResponse<AntiAddictionBean>>() {
                }.getType();
                YQFMResponse<AntiAddictionBean> yqfmResponse;
                try {
                    yqfmResponse = mGson.fromJson(result, objectType);
                } catch (JsonSyntaxException e) {
                    // An unreadable reply, like an empty one, just starts a new interval.
                    e.printStackTrace();
                    state = AntiAddictionState.StateInited;
                    mMainHandler.sendEmptyMessage(FLAG_RESTART_TIMER);
                    return;
                }
                // A non-zero top-level code is only logged, so the state stays StateReport and no
                // restart happens, not even from onResume.
                if (REQUEST_SUCCESS == yqfmResponse.getCode()) {
                    AntiAddictionBean antiAddictionBean = yqfmResponse.getData();

                    // A reply without data counts as code 0.
                    switch (antiAddictionBean == null ? 0 : antiAddictionBean.getCode()) {
                        case 0:
                            Log.w("yqfm sdk ==> ", "reportAntiAddictionStatus -> requestResult -> 重新开始定时器");
                            break;

                        case REAL_NAME_BUT_MINOR:
                            LogUtils.w("reportAntiAddictionStatus -> requestResult",
                                    "当前用户是已实名制但未成年,且已触发防沉迷，客户端进行提示并做下线处理");
                            // The state stays StateReport while the exit dialog is up, so onResume
                            // does not restart timing.
                            Message msg = new Message();
                            msg.what = FLAG_EXIT_GAME;
                            msg.obj = antiAddictionBean.getMsg();
                            mMainHandler.sendMessage(msg);
                            return;

                        case REAL_NAME_AND_ADULT:
                            LogUtils.w("reportAntiAddictionStatus -> requestResult", "当前用户是已实名制" +
                                    "且成年,客户端可以去掉定时上报时长功能");
                            // Adult users stop timing: the cache is cleared and the state is
                            // StateInited with no timer restart; without an interval, onResume
                            // does not restart it either.
                            deleteTime();
                            state = AntiAddictionState.StateInited;
                            mReportTime = 0;
                            return;

                        case TOURISTS_MODE:
                            // Offers a choice between real-name identification and exiting; the
                            // handler stores the text so the dialog can be shown again.
                            Message realNameOrExitmsg = new Message();
                            realNameOrExitmsg.what = FLAG_REAL_NAME_OR_EXIT_GAME;
                            realNameOrExitmsg.obj = antiAddictionBean.getMsg();
                            mMainHandler.sendMessage(realNameOrExitmsg);
                            return;

                    }
                    // Reached for sub-code 0 and for any sub-code not listed above.
                    state = AntiAddictionState.StateInited;
                    mMainHandler.sendEmptyMessage(FLAG_RESTART_TIMER);
                } else {
                    LogUtils.e(url, yqfmResponse.toString());
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestParams);
    }

    /**
     * Not cancelable, so the only way out is the exit button, which hands control to the SDK's
     * exit flow.
     */
    private void showAntiAddictionExitGameDialog(String message) {
        final CommonDialog messageDialog = new CommonDialog(YQFMSDK.getInstance().getContext());
        messageDialog.setTitleText("游戏防沉迷提示")
                .setContentText(message)
                .setCancelable(false)
                .setConfirmText("退出游戏")
                .setConfirmClickListener(new CommonDialog.OnMessageTipClickListener() {
                    @Override
                    public void onClick(CommonDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        state = AntiAddictionState.StateInited;
                        YQFMSDK.getInstance().onExitResult();
                    }
                })
                .show();
    }

    /**
     * Offers exit or identification; identification uses the channel plugin when it supports
     * realNameAuthentication, otherwise HWGameIDActivity.
     */
    public void showAntiAddictionRealNameORExitGameDialog(String message) {
        final CommonDialog messageDialog = new CommonDialog(YQFMSDK.getInstance().getContext());
        messageDialog.setTitleText("游戏防沉迷提示")
                .setContentText(message)
                .setCancelable(false)
                .setCancelText("退出游戏")
                .setCancelClickListener(new CommonDialog.OnMessageTipClickListener() {
                    @Override
                    public void onClick(CommonDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        state = AntiAddictionState.StateInited;
                        YQFMSDK.getInstance().onExitResult();
                    }
                })
                .setConfirmText("实名认证")
                .setConfirmClickListener(new CommonDialog.OnMessageTipClickListener() {
                    @Override
                    public void onClick(CommonDialog sDialog) {
                        sDialog.dismissWithAnimation();

                        // 使用渠道sdk防沉迷
                        if (PluginFactory.getInstance().isSupportPlugin(YQFMConstants.PLUGIN_TYPE_IDENTIFY) && YQFMIdentify
                                .getInstance().isSupport("realNameAuthentication")) {
                            LogUtils.w("使用渠道sdk的防沉迷");
                            YQFMIdentify.getInstance().realNameAuthentication(new IEventStringCallBack() {
                                @Override
                                public void onResult(int retCode, String msg) {
                                    LogUtils.w("实名认证结果：", "code:" + retCode, "msg:" + msg);
                                    // 36 only logs, 37 and 38 set StateInited and restart timing,
                                    // 39 shows the exit dialog with an empty message, and any
                                    // other code does nothing.
                                    switch (retCode) {
                                        case 36:
                                            Log.w("yqfm sdk ==> ", "渠道实名认证成功，当前是成年人，继续游戏");
                                            break;
                                        case 37:
                                            Log.w("yqfm sdk ==> ", "渠道实名认证成功，当前是未成年人，继续游戏，重新启动倒计时");
                                            state = AntiAddictionState.StateInited;
                                            mMainHandler.sendEmptyMessage(FLAG_RESTART_TIMER);
                                            break;
                                        case 38:
                                            Log.w("yqfm sdk ==> ", "渠道实名认证失败，继续游戏，重新启动倒计时");
                                            state = AntiAddictionState.StateInited;
                                            mMainHandler.sendEmptyMessage(FLAG_RESTART_TIMER);
                                            break;
                                        case 39:
                                            Log.w("yqfm sdk ==> ", "渠道实名认证失败，需要退出游戏");
                                            showAntiAddictionExitGameDialog("");
                                            break;
                                    }
                                }
                            });
                        } else {
                            // Marks the flow so that a cancelled identify reopens this dialog.
                            goToIdentifyAtivity(TYPE_IDENTIFY_ANTIADDICTION);
                        }
                    }
                })
                .show();
    }

    /**
     * Saves the count before the reset zeroes it, so a later startTimer can resume from the stored
     * value; a pending report keeps StateReport.
     */
    public void stopTimer() {
        Log.w("yqfm sdk ==> ", "暂停防沉迷定时器");
        if (state.ordinal() < AntiAddictionState.StateReport.ordinal()) {
            state = AntiAddictionState.StateTimerStop;
        }
        saveTime();
        resetTimerTask();
    }

}
