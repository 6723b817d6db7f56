/*
 * Checks the server for a newer channel package and drives the upgrade. init stores the activity,
 * builds the dialogs and sends a signed check request. On the main thread, the response either
 * ends in goToLogin or leads to setDownLoadPath, which installs an already finished download or
 * shows the update prompt whose confirm button starts download(). Download progress is saved as
 * JSON in the downlaodFlag preferences so later runs can reuse or discard the file. An activity
 * callback shows an install-failure dialog when the activity stops after an install was launched.
 */
package com.yq.fm.sdk.updata;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.yq.fm.sdk.YQFMSDK;
import com.yq.fm.sdk.bean.InitResult;
import com.yq.fm.sdk.constant.YQFMConstants;
import com.yq.fm.sdk.download.DownloadListener;
import com.yq.fm.sdk.download.DownloadStatus;
import com.yq.fm.sdk.download.FileDownload;
import com.yq.fm.sdk.download.FileDownloadManager;
import com.yq.fm.sdk.inter.IActivityCallback;
import com.yq.fm.sdk.plugin.YQFMUser;
import com.yq.fm.sdk.utils.DevelopInfoUtils;
import com.yq.fm.sdk.utils.HttpParamsUtils;
import com.yq.fm.sdk.utils.JsonUtils;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.fm.sdk.utils.PhoneUtils;
import com.yq.fm.sdk.utils.ReqResult;
import com.yq.fm.sdk.utils.RequestParams;
import com.yq.fm.sdk.utils.RequestTask;
import com.yq.fm.sdk.view.CommonDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 版本升级管理
 */
public class ApkUpdata {
    public static final int HANDLE_DOWNLOAD = 1;
    //是否安装新的应用
    private boolean isInstallAPK;
    /**
     * Non-cancelable horizontal progress dialog built by initDialog and reused for both the
     * downloading and the unzip display.
     */
    private ProgressDialog mProgressDlg;
    /**
     * Application context, used for the download directory, the preferences and the install
     * started from setDownLoadPath.
     */
    private Context appContext;
    /**
     * Created in setDownLoadPath and reused by download(), which only builds one when it is still
     * null.
     */
    private FileDownload download;
    private CommonDialog mDialog;
    /**
     * Also acts as a once-only flag: onStop shows the install-failure dialog only while this is
     * null, and init resets it.
     */
    private AlertDialog.Builder builder;
    private Activity mContext;

    private static ApkUpdata instance;
    /**
     * Largest progress jump seen between two onProgress callbacks of the current download; reset
     * to 0 by init, onFinish and onFail.
     */
    private int maxDowSpeed;
    /**
     * In-memory record of the running download, written to preferences on each progress step.
     */
    private DownLoadInfor loadInfor;
    //升级渠道包版本
    private int packetVersion;
    //下载地址
    public String downloadUrl;
    //升级版本的状态
    public boolean forceStatus;

    /**
     * Runs once, when getInstance first builds the singleton, so the activity callback is
     * registered once. The callback reads fields that later init calls refresh.
     */
    private ApkUpdata() {
        appContext = YQFMSDK.getInstance().getApplication();
        YQFMSDK.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void onCreate() {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

            }

            @Override
            public void onNewIntent(Intent newIntent) {

            }

            @Override
            public void onConfigurationChanged(Configuration config) {

            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStop() {
                LogUtils.w("ApkUpdata", "ApkUpdata onStop");
                // Once installApk has run, the first onStop builds and shows a dialog whose only
                // button finishes the SDK's activity. Keeping builder non-null stops a second
                // dialog until init clears it.
                if (isInstallAPK && builder == null) {
                    LogUtils.w("ApkUpdata", "ApkUpdata builder");
                    builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("安装失败");
                    builder.setMessage("新版本安装失败");
                    builder.setCancelable(true);
                    builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            YQFMSDK.getInstance().getContext().finish();
                        }
                    });

                    builder.show();
                }
            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onDestroy() {

            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    public static ApkUpdata getInstance() {
        if (instance == null) {
            instance = new ApkUpdata();
        }
        return instance;
    }

    /**
     * Needs a live activity: the dialogs are built on it before checkUpdata sends the request,
     * because the response handlers show them. Calling init again resets the jump size, install
     * flag, builder and download record, then starts a fresh check.
     */
    public void init(Activity activity) {
        maxDowSpeed = 0;
        mContext = activity;
        isInstallAPK = false;
        builder = null;
        loadInfor = new DownLoadInfor();
        initDialog();
        checkUpdata();
    }

    private void checkUpdata() {
        Map<String, String> params = new HashMap<String, String>();
        // 设置appid和channelid
        params.put("appId", "" + DevelopInfoUtils.getInstance().getAppID());
        params.put("channelId", "" + DevelopInfoUtils.getInstance().getCurrChannel());
        params.put("subID", "" + YQFMSDK.getInstance().getSubId());
        params.put("logicChannelID", "" + YQFMSDK.getInstance().getLogicChannel());
        params.put("packetVersion", DevelopInfoUtils.getInstance().getPacketVersion()); //判断升级时所有包版本以该版本为基准
        params.put("imei", PhoneUtils.getPhoneIMEI(YQFMSDK.getInstance().getContext()));
        // Milliseconds, unlike the seconds sent by the data submission.
        params.put("time", "" + System.currentTimeMillis());
        HttpParamsUtils.getSDKVersionParms(params);
        // 参数进行排序
        Map<String, String> data = JsonUtils.sortMapByKey(params);
        // 添加签名
        data.put("sign", JsonUtils.reqDataMD5(data));
        LogUtils.d("the params is:" + data, "update url：" + YQFMSDK.getInstance()
                .getURL(YQFMConstants.KEY_UPDATE_URL));
        RequestParams reqParam = new RequestParams(data, YQFMSDK.getInstance()
                .getURL(YQFMConstants.KEY_UPDATE_URL));
        // 请求之后获取结果进行解析
        new RequestTask(new ReqResult() {
            @Override
            public void requestResult(final String result) {
                // The result may be null or empty; postCheckNewestVersionCommand2Server turns that
                // into a toast and login.
                LogUtils.d("请求检查游戏版本更新结果：", result);
                YQFMSDK.getInstance().runOnMainThread(new Runnable() {//切换到主线程
                    @Override
                    public void run() {
                        //检测更新版本
                        postCheckNewestVersionCommand2Server(result);
                    }
                });
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, reqParam);
    }

    /**
     * An empty or null result shows a toast and goes to login. A nonzero code, a missing field, or
     * a non-numeric local packet version (thrown by Integer.valueOf and caught) also goes to
     * login. Example: server packetVersion 5 against local "3" leads to setDownLoadPath. An equal
     * or lower server version deletes the cached files first and then goes to login.
     */
    private void postCheckNewestVersionCommand2Server(final String result) {
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(mContext, "版本验证失败！", Toast.LENGTH_SHORT).show();
            goToLogin();
        } else {
            try {
                //解析result
                JSONObject resultObj = new JSONObject(result);
                int code = resultObj.getInt("code");
                if (code != 0) { //不成功
                    LogUtils.w("auth failed. the state is " + code);
                    goToLogin();
                } else {
                    //解析data，得到downloadUrl、packetVersion
                    JSONObject dataObj = resultObj.getJSONObject("data");
                    LogUtils.v("检查的信息：" + dataObj.toString());
                    // Only logs; "test" is printed when the data text lacks sdkUserName.
                    LogUtils.v("sdkUsername:" + (dataObj.toString().contains("sdkUserName") ? dataObj
                            .getString("sdkUserName") : "test"));
                    packetVersion = dataObj.getInt("packetVersion"); // 获取更新版本
                    downloadUrl = dataObj.getString("downloadUrl"); // 版本下载地址
                    // Only 1 means forced. Later, this decides whether cancelling the prompt or a
                    // failed download exits the activity instead of continuing to login.
                    forceStatus = dataObj.getInt("forceStatus") == 1; // 强制更新
                    int currVersion = Integer.valueOf(DevelopInfoUtils.getInstance().getPacketVersion()); //此版本是渠道包版本
                    if (packetVersion > currVersion) {
                        YQFMSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                setDownLoadPath(downloadUrl);
                            }
                        });
                    } else {
                        //若apk文件存在，且value异常，则删除本地文件，所有需要将初始化显示的地方放到goToLogin()中
                        fileDelete();
                        goToLogin();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                goToLogin();
            }
        }
    }

    /**
     * @param url 下载地址
     * @Description: 获取下载目录，并通过文件名称，检查是否有apk文件，若有，则取出本地记录的版本号与平台返回的版本号进行比较，若相同且进度为100，
     * 则代表已经下载完成，直接安装；否则若记录的进度为100则删除本地下载文件和缓存，再显示更新界面
     */
    private void setDownLoadPath(String url) {
		// 获取用于下载的目录，不依赖于sd卡
        String downloadPath = appContext.getExternalFilesDir("YQFMSDK").getAbsolutePath();
        // The file is built from the downloadUrl field. The url argument is that same field passed
        // by the caller and is only used in the record comparison.
        download = new FileDownload(downloadUrl);
        download.setDownloadDir(downloadPath);
        download.setSuffix(".apk");
        // Expected location of a finished download: download directory, FileDownload file name and
        // .apk suffix.
        File tmpFile = new File(download.getDownloadDir(), download.getFileName() + download.getSuffix());
        DownLoadInfor oldLoadInfo = getDownloadFlagValue();
        // Installs directly only when the file exists and the stored record matches this version
        // and URL at progress 100. Example: a record with versionCode "5", the same URL and value
        // 100 installs when the server says 5. A value of 60 or a versionCode of "4" shows the
        // prompt instead.
        if (tmpFile.exists() && oldLoadInfo != null && oldLoadInfo.same(packetVersion + "", url, 100)) {
            //已下载完成，直接安装
            installApk(appContext, Uri.fromFile(tmpFile.getAbsoluteFile()));
        } else {
            // 下载已经下载到了100%中断，但是，本地的安装出错，此时，需要重新下载或者其他
            if (oldLoadInfo != null && oldLoadInfo.value == 100) {
                // Reached when a record says 100 but the file is missing or the version or URL
                // differs. The old files and record are cleared before prompting.
                LogUtils.w("ApkUpdata", "删掉已下载的上版本信息");
                fileDelete(); //先删除旧的文件
            }
            doNewVersionUpdate(); //检测更新
        }
    }

    /**
     * 显示升级对话框
     */
    private void doNewVersionUpdate() {
        LogUtils.d("ApkUpdata", "进入更新界面");
        // runOnUiThread keeps the dialog on the activity's UI thread whichever thread calls this.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog.show();
            }
        });
    }

    /**
     * 下载文件
     */
    protected void download() {
        // After the prompt path, setDownLoadPath has already created download. Otherwise one is
        // built here with the same directory and suffix.
        if (download == null) {
            download = new FileDownload(downloadUrl);
            // 使用该方式，可以不需要SD卡即可存储
            download.setDownloadDir(appContext.getExternalFilesDir("YQFMSDK")
                    .getAbsolutePath());
            download.setSuffix(".apk");
        }
        // 记录此时信息
        loadInfor.downloadUrl = downloadUrl;
        loadInfor.path = download.getDownloadDir() + download.getSuffix();
        loadInfor.versionCode = "" + packetVersion;
        // The record starts at 0 for this download and is overwritten on every progress callback.
        loadInfor.value = 0;
		/* 注册下载监听 */
        FileDownloadManager.getInstance().registerListener(new DownloadListener() {

            @Override
            public void onPrepare() {
				/*
				 * 存放数据的文件中“value”为98或者99表示文件已下载，但是由于一些原因解压失败，导致apk文件删除。
				 */
                DownLoadInfor backInfor = getDownloadFlagValue();
                // Checks the stored record, not the in-memory one. A previous run that reached 98
                // or more shows the unzip display and fills the bar after 250 ms.
                if (backInfor != null && backInfor.value >= 98) {
                    mProgressDlg.setTitle("正在解压");
                    mProgressDlg.setMessage("请稍候...");
                    mProgressDlg.show();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mProgressDlg.setProgress(100);
                        }
                    }, 250);

                } else {
                    mProgressDlg.setTitle("正在更新");
                    mProgressDlg.setMessage("请稍候...");
                    mProgressDlg.show();
                }

            }

            @Override
            public void onProgress(final DownloadStatus status) {

				/* 记录单次回调中进度的最大增量 */
                int maxValue = status.getProgress() - loadInfor.value;
                maxDowSpeed = maxValue > maxDowSpeed ? maxValue : maxDowSpeed;
				/* 将进度保存到本地 */
                loadInfor.value = status.getProgress();
                // Saving each step lets a later run's setDownLoadPath and onPrepare see how far
                // this download got.
                setDownloadFlagValue(loadInfor);
				/* 进度大于（100-一次执行时的最大进度）说明即将完成 */
                if (status.getProgress() >= 100 - maxDowSpeed) {
                    mProgressDlg.setTitle("正在解压");
                    mProgressDlg.setMessage("请稍候...");
                    mProgressDlg.setProgress(100);
                } else {
                    // Trace: a getFileSize of 5242880 divided by 1024 twice gives 5.00. At
                    // progress 40 the current size is 2.00, shown as 已经下载：2.00M/5.00M.
                    float maxSize = (float) (status.getFileSize() / 1024.0 / 1024.0);
                    float currSize = (float) (maxSize * (status.getProgress() / 100.0));
                    String maxSizeText = String.format("%.2f", maxSize);
                    String currSizeText = String.format("%.2f", currSize);
                    mProgressDlg.setMessage("已经下载：" + currSizeText + "M/" + maxSizeText
                            + "M");
                    mProgressDlg.setProgress(status.getProgress());
                }

            }

            @Override
            public void onFinish(DownloadStatus status) {
                LogUtils.d("ApkUpdata", "下载完成");
                // Reset so the next download measures its own jumps.
                maxDowSpeed = 0;
				/* 将下载进度值保存在内存中 */
                loadInfor.value = status.getProgress();
                YQFMSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDlg.dismiss();
                        setDownloadFlagValue(loadInfor);
                        installApk(mContext, Uri.fromFile(new File(status.getSavePath())));
                    }
                });
            }

            @Override
            public void onFail(final String errorInfo) {
				/*
				 * 下载失败处理,将进度对话框消失，强制更新时提示重新下载或退出，否则继续登录
				 */
                maxDowSpeed = 0;
                YQFMSDK.getInstance().runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        mProgressDlg.dismiss();
                        if (forceStatus) {
                            // A local builder, separate from the field, so the once-only flag used
                            // by onStop is left untouched.
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    mContext);
                            builder.setTitle("下载失败");
                            builder.setMessage(errorInfo);
                            builder.setCancelable(true);
                            builder.setPositiveButton("重新下载",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            download();
                                        }
                                    });

                            builder.setNeutralButton("退出游戏",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            YQFMSDK.getInstance().getContext().finish();
                                        }
                                    });

                            builder.show();
                        } else {
                            goToLogin();
                        }
                    }
                });
            }
        });
		/* 设置好监听后开始对下载地址进行文件下载 */
        FileDownloadManager.getInstance().start(download);
    }

    /**
     * 初始化对话框，修改参数设置，使一旦显示则无法取消
     */
    private void initDialog() {
        // Not cancelable, even by touching outside, so it stays up until onFinish or onFail
        // dismisses it.
        mProgressDlg = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_DARK);
        mProgressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDlg.setIndeterminate(false);
        mProgressDlg.setCancelable(false);
        mProgressDlg.setCanceledOnTouchOutside(false);
        mDialog = new CommonDialog(mContext)
                .setTitleText("版本更新")
                .setContentText("当前版本过低，是否更新？")
                .setCancelText("暂不更新")
                .setCancelClickListener(
                        new CommonDialog.OnMessageTipClickListener() {

                            @Override
                            public void onClick(CommonDialog dialog) {
                                dialog.dismissWithAnimation();
                                // Cancelling a forced update finishes the activity; an optional
                                // one continues to login.
                                if (forceStatus) {
                                    mContext.finish();
                                } else {
                                    goToLogin();
                                }
                            }
                        })
                .setConfirmText("更新")
                .setConfirmClickListener(
                        new CommonDialog.OnMessageTipClickListener() {

                            @Override
                            public void onClick(CommonDialog dialog) {
                                dialog.dismissWithAnimation();
                                download();

                            }
                        });
        // The prompt cannot be dismissed with back, so one of its two buttons must be chosen.
        mDialog.setCancelable(false);
    }

    /**
     * Sets isInstallAPK so onStop reacts. The action given to the constructor is replaced by
     * ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK is needed because this is also called with the
     * application context, which cannot start an activity without it.
     */
    private void installApk(Context context, Uri apkUri) {
        isInstallAPK = true;
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);// 安装
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 在指定的路径中有apk包存在，但是不是最新的，所以必须对文件进行清空
     */
    private void fileDelete() {
        // Deletes plain files directly inside the YQFMSDK directory, then the directory itself,
        // then clears every stored record with a synchronous commit. If the directory exists but
        // is empty, it returns right after removing it, before the preferences are cleared.
        File path = new File(appContext.getExternalFilesDir("YQFMSDK").getAbsolutePath());
        if (path.isDirectory()) {
            File[] files = path.listFiles();
            if (files == null || files.length == 0) {
                path.delete();
                return;
            } else {
                for (int i = 0; i < files.length; i++) {
                    delete(files[i]);
                }
                path.delete();
            }
        }
        //删除文件后，记录信息要清掉
        SharedPreferences sp = appContext.getSharedPreferences("downlaodFlag",
                Context.MODE_PRIVATE);
        sp.edit().clear().commit();
    }


    private void delete(File file) {
        // Only regular files are removed; directories are left alone.
        if (file.isFile()) { //是文件，则删除
            file.delete();
            return;
        }
    }

    /**
     * 保存下载标志信息
     *
     * @param info
     */
    private void setDownloadFlagValue(DownLoadInfor info) {
        // A single JSON entry keyed by the package name. apply writes to disk later, but a read
        // right after already sees the new value in memory.
        SharedPreferences sp = appContext.getSharedPreferences("downlaodFlag",
                Context.MODE_PRIVATE);
        // 创建Editor对象
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        String json = gson.toJson(info);
        editor.putString(appContext.getPackageName(), json);
        editor.apply();
        LogUtils.d("ApkUpdata", "进度：" + info.value);
    }

    /**
     * 获取下载标志
     */
    private DownLoadInfor getDownloadFlagValue() {
        SharedPreferences sp = appContext.getSharedPreferences("downlaodFlag",
                Context.MODE_PRIVATE);
        try {
            // With no entry the default empty string comes back, and Gson returns null for it, the
            // same result as a parse failure caught below.
            String json = sp.getString(appContext.getPackageName(), "");
            if (json == null) {
                return null;
            }
            LogUtils.d("ApkUpdata", "获取本地下载信息：" + json);
            Gson gson = new Gson();
            return gson.fromJson(json, DownLoadInfor.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获得当前游戏版本号
     *
     * @param context
     * @return 当前游戏版本号
     */
    public static int getAPPVersionCode(Context context) {
        // Returns 0 when the package cannot be found; versionName is only logged.
        int versionCode = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
            LogUtils.d("ApkUpdata",versionCode + " " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Common exit for every path that does not install. It reports the init result, clears
     * isUpdate, and starts login only when isLogin is set.
     */
    public void goToLogin() {
        InitResult result = new InitResult(false);
        YQFMSDK.getInstance().onInitResult(result);//初始化结果返回
        //如果是在更新界面登录，此处只希望调用一次去直接展示登录
        YQFMSDK.getInstance().isUpdate = false;
        if (YQFMSDK.getInstance().isLogin) {//是否在更新界面登录
            //登录
            YQFMUser.getInstance().login();
        }
    }
}
