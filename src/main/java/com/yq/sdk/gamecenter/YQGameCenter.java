/*
 * A static facade for the game: each method forwards to the YQSdk singleton. Some calls first
 * check isAllConfigReady and return silently when it is false: the start, resume, pause and
 * restart callbacks, pay, login, logout, activity results and new intents. The rest forward with
 * no check. The game is expected to call appData early with its Application, then initSdk from an
 * Activity, and only then the lifecycle, login and pay calls. appData and initSdk post their work
 * to the main thread, so both return before that work has run.
 */
package com.yq.sdk.gamecenter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.yq.sdk.common.interfaces.YQExitListener;
import com.yq.sdk.common.interfaces.YQInitListener;
import com.yq.sdk.pay.bean.YQPayParam;
import com.yq.sdk.pay.inter.PayCallBack;
import com.yq.sdk.user.bean.YQSubmitParams;
import com.yq.sdk.user.interfaces.YQLoginListener;
import com.yq.sdk.user.interfaces.YQSwitchLoginListener;

/*
* This is a code about sdk game center;
* */
public class YQGameCenter{

    /*时机尽早只需要调用一次;不是必调，建议调用*/
    public static void appData(Application context){
        // The readiness flag is set inside the posted task, so gated calls made before that task
        // runs do nothing.
        YQSdk.getInstance().appData(context);
    }

    /*游戏生命周期初始化；不是必调*/
    public static void onCreate() {

    }

    /*初始化接口*/
    public static void initSdk(@NonNull Activity activity,
                               YQInitListener listener,
                               YQSwitchLoginListener switchLoginListener){
        // Validation runs later on the main thread in this order: listener, then activity, then
        // switch listener. A null activity or switch listener is reported through the listener
        // with code 0; a null listener is only logged.
        YQSdk.getInstance().initSdk(activity,listener,switchLoginListener);
    }


    
    public static void onStart() {
        // When config is not ready the call is dropped with only a log line and no error reaches
        // the game.
        if (!YQSdk.getInstance().isAllConfigReady()) {
            return;
        }
        YQSdk.getInstance().onStart();
    }
    
    public static void onResume() {
        if (!YQSdk.getInstance().isAllConfigReady()) {
            return;
        }
        YQSdk.getInstance().onResume();
    }

    
    public static void onPause() {
        if (!YQSdk.getInstance().isAllConfigReady()) {
            return;
        }
        YQSdk.getInstance().onPause();

    }
    
    /**
     * Unlike onStart, this is forwarded without the readiness check.
     */
    public static void onStop() {
        YQSdk.getInstance().onStop();

    }

    public static void onRestart() {
        if (!YQSdk.getInstance().isAllConfigReady()) {
            return;
        }
        YQSdk.getInstance().onRestart();
    }

    
    /**
     * Forwarded without the readiness check, so teardown reaches the user and pay centers even
     * when config never became ready.
     */
    public static void onDestroy() {
        YQSdk.getInstance().onDestroy();

    }

    public static void setDebug(boolean isDebug){
        // YQSdk keeps the flag, so the task posted by appData does not turn logging back off.
        YQSdk.getInstance().setDebug(isDebug);
    }
    
    public static void share() {

    }
    
    /**
     * When config is not ready, callBack is never invoked, so the game gets no pay result at all.
     */
    public static void pay(YQPayParam params, PayCallBack callBack) {
        if (!YQSdk.getInstance().isAllConfigReady()) {
            return;
        }
        YQSdk.getInstance().pay(params,callBack);
    }

    /**
     * Forwarded without a readiness check.
     */
    public static void submitExtraData(YQSubmitParams params){
            YQSdk.getInstance().submitExtraData(params);
    }
    
    public static void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (!YQSdk.getInstance().isAllConfigReady()) {
            return;
        }
        YQSdk.getInstance().onActivityResult(requestCode,resultCode,data);
    }
    
    public static void onNewIntent(Intent intent) {
        if (!YQSdk.getInstance().isAllConfigReady()) {
            return;
        }
        YQSdk.getInstance().onNewIntent(intent);

    }
    
    /**
     * Only KEYCODE_BACK is handled: it starts the exit flow and returns true so the caller can
     * consume the event. Any other key, such as KEYCODE_VOLUME_UP, returns false untouched.
     */
    public static boolean onKeyDown(final int keyCode, YQExitListener listener) {
        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exit(listener);
                flag = true;
                break;
        }
        return flag;
    }
    

    
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        YQSdk.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
    
    /**
     * Goes to the listener-based exit in the user center, not to the no-argument YQSdk.exit that
     * ends the process.
     */
    public static void exit(YQExitListener listener) {
        YQSdk.getInstance().exit(listener);

    }

    public static void identify() {
        YQSdk.getInstance().identify();
    }

    /**
     * When config is not ready, the listener is never called.
     */
    public static void login(YQLoginListener listener) {
        if (!YQSdk.getInstance().isAllConfigReady()) {
            return;
        }
        YQSdk.getInstance().login(listener);
    }

    public static void logout() {
        if (!YQSdk.getInstance().isAllConfigReady()) {
            return ;
        }
        YQSdk.getInstance().logout();
    }

    public static void showFloatButton(){
        YQSdk.getInstance().showFloatButton();
    }

    public static void hideFloatButton(){
        YQSdk.getInstance().hideFloatButton();
    }


    /**
     * Returns 0 when SDKUtils has no activity list.
     */
    public static int getActivityCount(){
        return YQSdk.getInstance().getActivityCount();
    }

    
}
