/*
 * Routes login, registration and retention events to the YQFMAnalytics plugin facade. A login is
 * forwarded at once. A registration instead queues a task on a single-thread executor. That task
 * polls the server's ad statistics endpoint twice, waiting times and then 2×times ms. Only a
 * response with code 0 and data.status 1 forwards register, login and createRole, each only if
 * some plugin supports it. The first such response shuts the executor down, and the next
 * registration call builds a fresh one through initSingleThread.
 */
package com.yq.fm.sdk.plugin.manager;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.yq.fm.sdk.YQFMSDK;
import com.yq.fm.sdk.constant.YQFMConstants;
import com.yq.fm.sdk.plugin.YQFMAnalytics;
import com.yq.fm.sdk.utils.JsonUtils;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.fm.sdk.utils.ReqResult;
import com.yq.fm.sdk.utils.RequestParams;
import com.yq.fm.sdk.utils.RequestTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class YQFMAnalyticsManager {

    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static YQFMAnalyticsManager instance;

    /**
     * The second null check inside the class lock stops two threads that both passed the first
     * check from each building a manager.
     */
    public static YQFMAnalyticsManager getInstance() {
        if (instance == null) {
            synchronized (YQFMAnalyticsManager.class) {
                if (instance == null) {
                    instance = new YQFMAnalyticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaced whenever it has been shut down, which the confirmed-registration path in
     * getRequestRunnable does.
     */
    private ExecutorService mExecutorService;

    /**
     * The executor is created here, and again for a register check once it has been shut down.
     * Register checks queue on its single thread and run one after another.
     */
    private YQFMAnalyticsManager() {
        initSingleThread();
    }

    /**
     * Keeps a live executor so that queued checks stay serialized, and only builds a new one when
     * none exists or the old one is shut down.
     */
    private void initSingleThread() {
        if (mExecutorService == null || mExecutorService.isShutdown()) {
            mExecutorService = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * 上报登录；若是注册，则去服务器查询广告统计接口后再上报
     * @param uid 用户uid
     * @param uToken 用户uToken
     * @param isRegister 是否是注册
     * @param times 查询的间隔时间，单位是ms
     */
    public void analyticsRegisterAndLogin(final int uid, final String uToken, boolean isRegister, long times) {
        LogUtils.w("开始检查广告数据统计接口", "uid:" + uid, "uToken:" + uToken, "isRegister:" + isRegister, "times:" + times);
        // Logins skip the server check and the executor entirely.
        if (!isRegister) { // 不是注册，只上报登录
            LogUtils.w("不是注册，只上报登录");
            YQFMAnalytics.getInstance().login(uid + "");
        } else {
            // Needed before execute because an earlier confirmed registration may have shut the
            // executor down, and execute on a shut-down executor throws
            // RejectedExecutionException.
            initSingleThread();
            mExecutorService.execute(getRequestRunnable(uid, uToken, times));
        }
    }

    /**
     * 留存统计
     * @param day
     */
    public void retained(int day) {
        try {
            LogUtils.w("当前用户留存时间：", String.format("第%s天", day));
            // Only the next-day and seven-day codes are forwarded. A day of 0 and every other
            // value are only logged.
            switch (day) {
                case YQFMAnalytics.CODE_NEXTDAY_RETAINED:
                    YQFMAnalytics.getInstance().retained(day);
                    break;
                case YQFMAnalytics.CODE_SEVENDAY_RETAINED:
                    YQFMAnalytics.getInstance().retained(day);
                    break;
                case 0:
                    Log.w("yqfm sdk ==> ", "无须触发广告sdk的留存事件");
                    break;
                default:
                    Log.w("yqfm sdk ==> ", String.format("当前无须统计%d日的留存事件", day));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two attempts run inside one task. With times = 3000, the first request goes out after 3000
     * ms and the second 6000 ms later, about 9000 ms after start. The requests run asynchronously,
     * so the loop does not wait for a response and both may be in flight together.
     */
    private Runnable getRequestRunnable(final int uid, final String uToken, final long times) {
        // One registration is reported once, even when both attempts are confirmed.
        final AtomicBoolean reported = new AtomicBoolean(false);
        return new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 2; i++) {
                    try {
                        LogUtils.w("睡眠的时长：" + (times * (i + 1)));
                        // The product is computed in long, so large intervals do not overflow int.
                        // An interrupt is only printed, and that request is then sent early.
                        Thread.sleep(times * (i + 1));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("type", "1");
                    params.put("uToken", uToken);
                    // Seconds since the epoch, not milliseconds.
                    params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
                    // Computed from the map while it holds only type, uToken and time, before the
                    // sign entry is added.
                    params.put("sign", JsonUtils.reqDataMD5(params));

                    // Looked up again on each attempt.
                    String url = YQFMSDK.getInstance().getURL(YQFMConstants.KEY_ADV_URL);
                    // Copied because the callback can only capture an effectively final local, and
                    // i changes. The logs therefore show attempts 0 and 1.
                    final int attempt = i;
                    LogUtils.w("第" + attempt + " 次查询", "params:" + params, "url:" + url);
                    RequestParams requestParams = new RequestParams(params, url);
                    // Runs on the shared AsyncTask pool rather than on the single-thread executor,
                    // so the callbacks of the two attempts are not ordered by that executor.
                    new RequestTask(YQFMSDK.getInstance().getContext(), false,
                            new ReqResult() {
                                @Override
                                public void requestResult(String response) {
                                    LogUtils.w("第" + attempt + " 次查询", "result:" + response);
                                    // A null or empty response is ignored; no attempt is made
                                    // beyond the two in the loop.
                                    if (!TextUtils.isEmpty(response)) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            // When code is 0 but "data" is missing or not an
                                            // object, getJSONObject throws JSONException, which is
                                            // caught below. A missing "status" skips the switch
                                            // without logging.
                                            if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                                if (dataObject.has("status")) {
                                                    int status = dataObject.getInt("status");
                                                    switch (status) {
                                                        case 1:
                                                            // getAndSet returns the previous value, so only the
                                                            // first confirmed response goes on. A later one, or
                                                            // one racing it, sees true and stops here.
                                                            if (reported.getAndSet(true)) {
                                                                break;
                                                            }
                                                            // 只处理status为1的情况
                                                            // 判断有没有支持对应接口的插件，再向下游上报
                                                            if (YQFMAnalytics.getInstance().isSupport("register")) {
                                                                YQFMAnalytics.getInstance().register(uid + "");
                                                            }
                                                            if (YQFMAnalytics.getInstance().isSupport("login")) {
                                                                YQFMAnalytics.getInstance().login(uid + "");
                                                            }
                                                            if (YQFMAnalytics.getInstance().isSupport("createRole")) {
                                                                // The role name is always empty on this path.
                                                                YQFMAnalytics.getInstance().createRole("");
                                                            }
                                                            // shutdown() takes no new register checks; queued
                                                            // ones and the running loop finish. The next
                                                            // register check gets a new executor.
                                                            if (mExecutorService != null) {
                                                                mExecutorService.shutdown();
                                                            }
                                                            break;
                                                        default:
                                                            // Any status other than 1, such as 0, leaves the
                                                            // executor running and reports nothing.
                                                            LogUtils.w("status 不为1，不做任何处理");
                                                            break;
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestParams);
                }
            }
        };
    }
}
