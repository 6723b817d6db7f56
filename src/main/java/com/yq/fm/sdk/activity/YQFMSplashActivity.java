/*
 * Shows a splash screen, runs a runtime-permission flow, then hands off to the game activity.
 * onCreate goes to startChannelSplash. If the splash image exists, the layout fades in and out,
 * and the end of that animation starts requestPermission. Otherwise requestPermission runs at
 * once. requestPermission merges the SDK's denied permissions with the channel's list and asks for
 * them. A first denial leads to requestPermissionAgain, and a second denial opens a close dialog.
 * Every accepted path ends in ActivityUtils.jumpGameActivity.
 */
package com.yq.fm.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.yq.fm.sdk.YQFMSDK;
import com.yq.fm.sdk.constant.YQFMConstants;
import com.yq.fm.sdk.helper.PermissionDialogHelper;
import com.yq.fm.sdk.helper.PermissionHelper;
import com.yq.fm.sdk.permission.PermissionUtils;
import com.yq.fm.sdk.plugin.YQFMPermission;
import com.yq.sdk.common.utils.ActivityUtils;
import com.yq.fm.sdk.utils.DevelopInfoUtils;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.fm.sdk.utils.ResourcesUtils;
import com.yq.sdk.common.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class YQFMSplashActivity extends Activity {

    /**
     * Set to this in onCreate so the anonymous listeners can pass the activity to the permission
     * and dialog helpers.
     */
    private Activity mActivity;
    /**
     * Only assigned when the splash image exists; when the permission flow starts without the
     * image it stays null.
     */
    private RelativeLayout mSplashLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window flags and the no-title feature are set before super.onCreate.
        // requestWindowFeature must run before setContentView, which is called later in
        // startChannelSplash.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtils.setWindowStatusBarColor(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
        super.onCreate(savedInstanceState);
        LogUtils.w("YQSplashActivity", "onCreate");
        // Initialised before startChannelSplash, so it has run before any permission request is
        // made.
        YQFMPermission.getInstance().init();
        mActivity = this;
        startChannelSplash();
    }

    /**
     * 打开 Splash
     */
    private void startChannelSplash() {
        // A drawable id of 0 means the resource is absent. The splash layout is only inflated, and
        // the animation only started, when the image exists; without it the permission flow starts
        // at once.
        if (ResourcesUtils.drawableId(YQFMConstants.KEY_SPLASH_IMG) == 0) {
            Log.w("yqfm sdk ==> ", "没有 yqfm_splash_img 的图片");
            requestPermission(DevelopInfoUtils.getInstance().getReqPermission());
        } else {
            setContentView(ResourcesUtils.layoutId(YQFMConstants.KEY_LAYOUT_SPLASH));
            initView();
        }
    }

    /**
     * 加载 Splash 图片
     */
    private void initView() {
        // The view id is resolved by name at runtime, so the splash layout must contain a view
        // called ll_splash.
        mSplashLayout = findViewById(ResourcesUtils.viewId("ll_splash"));
        Animation animation = getAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtils.w(YQFMConstants.KEY_REQ_PERMISSION + " : " + DevelopInfoUtils.getInstance().getReqPermission());
                // The permission flow starts only after the whole animation set has finished,
                // about 1000 ms after it begins.
                requestPermission(DevelopInfoUtils.getInstance().getReqPermission());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mSplashLayout.startAnimation(animation);
        Log.w("yqfm sdk ==> ", "YQFMSplashActivity initView");
    }

    private Animation getAnimation() {
        // Fade-in runs from 0 to 500 ms and fade-out from 500 to 1000 ms, because of the 500 ms
        // start offset. The view is fully visible at 500 ms and transparent at 1000 ms.
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(500);
        fadeOut.setStartOffset(500);

        // Passing false lets each child keep its own interpolator: decelerating on the way in and
        // accelerating on the way out.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(fadeIn);
        animationSet.addAnimation(fadeOut);
        return animationSet;
    }


    private void requestPermission(int reqPermission) {
        LogUtils.w("flag:" + reqPermission);
        // A value of 0 skips every permission check and goes straight to the game.
        if (reqPermission == 0) {
            ActivityUtils.jumpGameActivity(YQFMSplashActivity.this);
            return;
        }

        List<String> deniedPermissions = PermissionUtils.getYQFMDeniedPermissions();
        // Channel permissions are appended after the denied list is fetched, so they are requested
        // even though this method does not check whether they are already granted.
        deniedPermissions = dealWithChannelPermission(deniedPermissions);
        // A null or empty merged list means there is nothing to ask for, so the game starts
        // immediately.
        if (deniedPermissions == null || (deniedPermissions != null && deniedPermissions.size() <= 0)) {
            ActivityUtils.jumpGameActivity(YQFMSplashActivity.this);
        } else if (deniedPermissions.size() > 0) {
            // On a first denial the game is not started; the returned list goes to
            // requestPermissionAgain for one more attempt.
            PermissionHelper.request(mActivity, new PermissionHelper.OnPermissionGrantedListener() {
                @Override
                public void onPermissionGranted() {
                    ActivityUtils.jumpGameActivity(YQFMSplashActivity.this);
                }
            }, new PermissionHelper.OnPermissionDeniedListener() {
                @Override
                public void onPermissionDenied(List<String> deniedPermissionList) {
                    if (deniedPermissionList == null || deniedPermissionList.size() < 0) {
                        ActivityUtils.jumpGameActivity(YQFMSplashActivity.this);
                    } else {
                        // 第一次拒绝权限后再次申请
                        requestPermissionAgain(deniedPermissionList);
                    }
                }
            }, deniedPermissions.toArray(new String[deniedPermissions.size()]));
        } else {
            ActivityUtils.jumpGameActivity(YQFMSplashActivity.this);
        }
    }

    /**
     * sdk和用户都定义了权限，则融合
     * @param permissionList 需要申请的权限，可为 null
     * @return 融合后的权限列表
     */
    private List<String> dealWithChannelPermission(List<String> permissionList) {
        if (permissionList == null) {
            permissionList = new ArrayList<>();
        }
        List<String> channelRequestPermission = YQFMSDK.getInstance().getChannelPermission();
        if (channelRequestPermission != null && channelRequestPermission.size() > 0) {
            for (String s : channelRequestPermission) {
                if (permissionList.contains(s)) {
                    continue;
                }
                permissionList.add(s);
            }
        }
        return permissionList;
    }

    /**
     * Second and last request round. A denial here ends in the close dialog instead of the game.
     */
    public void requestPermissionAgain(List<String> deniedPermissionList) {
        LogUtils.i("requestPermissionAgain");
        PermissionHelper.requestAgain(mActivity, new PermissionHelper.OnPermissionGrantedListener() {
            @Override
            public void onPermissionGranted() {
                ActivityUtils.jumpGameActivity(YQFMSplashActivity.this);
            }
        }, new PermissionHelper.OnPermissionDeniedListener() {
            @Override
            public void onPermissionDenied(List<String> deniedPermissionList) {
                if (deniedPermissionList == null || deniedPermissionList.size() < 0) {
                    LogUtils.w("deniedPermissionList 为空，或者个数为零");
                    ActivityUtils.jumpGameActivity(YQFMSplashActivity.this);
                } else {
                    showCloseDialogRefusePermission();
                }
            }
        }, deniedPermissionList.toArray(new String[deniedPermissionList.size()]));
    }

    public void showCloseDialogRefusePermission() {
        LogUtils.w("showCloseDialogRefusePermission");
        // The dialog is shown on this activity; nothing here moves on to the game afterwards.
        PermissionDialogHelper.showCloseDialogRefusePermission(mActivity);
    }

    @Override
    protected void onDestroy() {
        // Only logs; the activity holds no resources that need releasing.
        LogUtils.w("YQSplashActivity", "onDestroy");
        super.onDestroy();
    }
}
