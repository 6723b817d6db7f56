/*
 * Turns an incoming intent that carries a WeChat mini-program launch result into a WXLaMiniPmResp,
 * then reopens the host app's launcher activity with those values as extras and closes itself.
 * Both onCreate and onNewIntent hand the intent to explainIntent: command type 19 goes through
 * onResp to launchAppLaunchActivity, and any other type only calls finish. The window is set to no
 * title and fullscreen before the intent is read.
 */
package com.yq.sdk.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.yq.sdk.common.bean.WXLaMiniPmResp;
import com.yq.sdk.common.utils.LogUtils;

public class YQWxActivity extends Activity {

    /**
     * Equals the fixed value that WXLaMiniPmResp.getType returns, so the check in onResp passes
     * for every response built here.
     */
    private static final int COMMAND_LAUNCH_WX_MINIPROGRAM = 19; // 微信启动小程序的命令类型

    private void explainIntent(Intent intent) {
        if (null != intent) {
            // Defaults to 0 when the extra is absent; such intents, like any other type, only close
            // this activity.
            int type = intent.getIntExtra("_wxapi_command_type", 0);
           Log.i("NBSDK", "返回编码：" + type);
            if (COMMAND_LAUNCH_WX_MINIPROGRAM == type) {
                Log.i("NBSDK", "小程序返回");
                Bundle bundle = intent.getExtras();
                // Bundle.getInt yields 0 when the key is absent, while the string extras come back
                // as null.
                int errCode = bundle.getInt("_wxapi_baseresp_errcode");
                String errStr = bundle.getString("_wxapi_baseresp_errstr");
                String transaction = bundle.getString("_wxapi_baseresp_transaction");
                String openId = bundle.getString("_wxapi_baseresp_openId");
                String extMsg = bundle.getString("_launch_wxminiprogram_ext_msg");
                WXLaMiniPmResp resp = new WXLaMiniPmResp(errCode, errStr, transaction, openId, extMsg);
                onResp(resp);
            } else {
                finish();
            }
        }
    }


    /**
     * Rebuilds an explicit intent to the package's launcher class via Class.forName and copies
     * each response field into a "wx_" extra. The finally block closes this activity whether or
     * not the class loads. NEW_TASK with SINGLE_TOP lets a launcher activity already on top
     * receive the extras in its onNewIntent instead of being stacked again.
     */
    public void launchAppLaunchActivity(WXLaMiniPmResp response) {
        PackageManager packageManager = getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(getPackageName());
        try {
            LogUtils.i("className:" + intent.getComponent().getClassName(), "flatten:" + intent.getComponent().flattenToString());
            Intent resultIntent = new Intent(this, Class.forName(intent.getComponent().getClassName()));
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            resultIntent.putExtra("wx_callback", "onResp");
            resultIntent.putExtra("wx_errCode", response.getErrCode());
            resultIntent.putExtra("wx_errStr", response.getErrStr());
            resultIntent.putExtra("wx_transaction", response.getTransaction());
            resultIntent.putExtra("wx_openId", response.getOpenId());
            resultIntent.putExtra("wx_extMsg", response.getExtMsg());
            startActivity(resultIntent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            this.finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.i("onCreate");
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);    //设置无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);    //设置全屏

        explainIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.i("onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.i("onNewIntent");
        super.onNewIntent(intent);
        // Makes later getIntent calls return this latest result rather than the intent this
        // activity was created with.
        setIntent(intent);
        explainIntent(intent);
    }

    @Override
    protected void onStop() {
        LogUtils.i("onStop");
        super.onStop();
    }

    /**
     * Forwards to launchAppLaunchActivity only when the response type is 19.
     */
    public void onResp(WXLaMiniPmResp response) {
        LogUtils.i("onResp", "type:" + response.getType());
        if (response.getType() == COMMAND_LAUNCH_WX_MINIPROGRAM) {
            LogUtils.i("onResp", "extraData:" + response.getExtMsg());
            launchAppLaunchActivity(response);
        }
    }

}
