/*
 * Runs one HTTP POST through AsyncTask. onPreExecute can show a non-cancelable progress dialog on
 * the task's activity. doInBackground posts the first RequestParams with HttpUtils.httpPost off
 * the main thread. onPostExecute then dismisses the dialog and hands the raw response string, or
 * null, to reqResult. The dialog exists only between those two callbacks and is dropped after
 * dismissal.
 */
package com.yq.fm.sdk.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import com.yq.sdk.common.utils.LogUtils;

public class RequestTask extends AsyncTask<RequestParams, Void, String> {

    //任务所在的activity
    private Activity taskActivity;
    //请求结果回调接口
    private ReqResult reqResult;
    //加载窗口
    private ProgressDialog loadingDialog = null;
    /**
     * Read only by showProgressDialog. A task without an activity never shows a dialog, whatever
     * this flag says.
     */
    private boolean isShowDialog = false;

    /**
     * 隐藏进度条
     */
    private void hideProgressDialog(Activity activity) {

        // Dismiss errors, such as a window already gone, are only printed. The dialog reference is
        // always cleared, so a later show can create a new one.
        if(loadingDialog!=null) {

            try {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            loadingDialog = null;
        }
    }


    private void showProgressDialog(Activity activity, String msg) {
        if (!isShowDialog) return;
        try {
            if (loadingDialog == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // isDestroyed exists only from API 17, so older releases check only
                    // isFinishing. A dialog is never shown on a null, finishing or destroyed
                    // activity.
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        LogUtils.e("RequestTask", "showProgressDialog -> Activity 为空，或已被销毁");
                        return;
                    }
                } else {
                    if (activity == null || activity.isFinishing()) {
                        LogUtils.e("RequestTask", "showProgressDialog -> Activity 为空，或已被销毁");
                        return;
                    }
                }
                loadingDialog = new ProgressDialog(activity);
                loadingDialog.setIndeterminate(true);
                loadingDialog.setCancelable(false);
                loadingDialog.setMessage(msg);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is shown by default.
     */
    public RequestTask(Activity taskAct, ReqResult reqResult) {
        this.taskActivity = taskAct;
        this.reqResult = reqResult;
        this.isShowDialog = true;
    }


    public RequestTask(Activity taskAct, boolean showDialog, ReqResult reqResult) {
        this.taskActivity = taskAct;
        this.reqResult = reqResult;
        this.isShowDialog = showDialog;
    }

    /**
     * With no activity, onPreExecute and onPostExecute skip the dialog, even though isShowDialog
     * is true.
     */
    public RequestTask(ReqResult reqResult) {
        this.reqResult = reqResult;
        this.taskActivity = null;
        this.isShowDialog = true;
    }

    @Override
    protected String doInBackground(RequestParams... params) {

        // Only the first argument is used, so execute needs at least one RequestParams. An empty
        // address returns null without any network call.
        RequestParams rp = params[0];
        if(TextUtils.isEmpty(rp.reqAddress)){
            return null;
        }
        String result = HttpUtils.httpPost(rp.reqAddress, rp.params);
        LogUtils.d("RequestTask", "doInBackground", "url：" + rp.reqAddress, "params:" + rp.params, "result:" + result);
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if (taskActivity != null) {
            hideProgressDialog(taskActivity);
        }
        // The callback runs on every completion, including a null result, so reqResult must not be
        // null and must handle null.
        reqResult.requestResult(result); // 回调
    }

    @Override
    protected void onPreExecute() {
        if (taskActivity != null)
            showProgressDialog(taskActivity, "正在请求服务器...");
    }
}
