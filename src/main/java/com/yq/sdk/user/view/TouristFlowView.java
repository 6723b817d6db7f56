/*
 * Shows a draggable floating logo in its own WindowManager window, with a menu that opens from it.
 * Touches drag the window and snap it to the left or right edge on release. A release then starts
 * a java.util.Timer task that posts to mTimerHandler, which swaps in a half image, halves the
 * alpha and collapses the menu. Menu items report integer codes to a FloatEventListener, and the
 * left or right margin set is re-applied whenever the docking side changes. setParams must be
 * given the window's LayoutParams before show, touches or rotation, since all of them write
 * mWmParams; destroy removes the window and stops the timer.
 */
package com.yq.sdk.user.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yq.sdk.common.utils.ResourcesUtils;
import com.yq.sdk.user.constants.UserConstant;
import com.yq.sdk.user.interfaces.FloatEventListener;

import java.util.Timer;
import java.util.TimerTask;

public class TouristFlowView extends FrameLayout implements View.OnTouchListener {
    private static final String TAG = "yq sdk ==> TouristFloatView";
    private WindowManager mWindowManager;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Message code that both the timer task and hide() send to mTimerHandler.
     */
    private final int HANDLER_TYPE_HIDE_LOGO = 100;
    FloatEventListener mEventListener;
    /**
     * True until the first show call that restores the full logo; later show calls only make the
     * view visible again.
     */
    private boolean mShowLoader = true;

    /**
     * Screen size in pixels from getDisplayInfo: half of mScreenWidth is the snap boundary in
     * onTouch, and the full width is the x given to a right-docked float.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Docking side, set on release; it picks the half image, the margin set and where x goes on
     * rotation.
     */
    private boolean mIsRight;
    /**
     * Set once a move passes the 5-pixel threshold and cleared on the next down, so the click that
     * follows a drag does not toggle the menu.
     */
    private boolean mDraging;
    private WindowManager.LayoutParams mWmParams;
    /**
     * Touch point inside the view at ACTION_DOWN, subtracted from raw screen coordinates while
     * dragging so the grabbed spot stays under the finger.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Armed by timerForHide and cleared by the first hide message handled, so later timer ticks
     * change nothing until it is armed again.
     */
    private boolean mCanHide;
    private Context mContext;
    private FrameLayout mFlFloatLogo;
    private ImageView mIvFloatLogo;
    private LinearLayout mTvHide;
    private LinearLayout mTvpCenter;
    private LinearLayout mTvshequ;
    private LinearLayout mTvkefu;
    private LinearLayout mLlFloatMenu;

    public TouristFlowView(Context context) {
        this(context, UserConstant.LAYOUT_TEMP_TOURIST_FLOAT);
    }

    /**
     * Builds the float from the named layout. NewFlowView passes its own, whose menu also has the
     * community, customer service and identify items.
     */
    protected TouristFlowView(Context context, String layout) {
        super(context);
        // Any exception during setup is only printed, so callers still get an instance even if
        // inflation or view lookup failed.
        try {
            mContext = context;
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            View touristView = createTouristView(mContext, layout);
            addView(touristView);
            // Its background thread runs the tasks that timerForHide schedules.
            mTimer = new Timer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View createTouristView(Context context, String layout) {
        View touristView = null;
        try {
            // Orientation and screen size are read before inflating, so isLand and the snap width
            // are ready before the first touch.
            isScreenLandscape();
            getDisplayInfo();
            touristView = LayoutInflater.from(context).inflate(ResourcesUtils.layoutId(layout), null);
            mFlFloatLogo = touristView.findViewById(ResourcesUtils.getId(context, UserConstant.ID_FLOW_LOGO));
            mIvFloatLogo = touristView.findViewById(ResourcesUtils.getId(context, UserConstant.ID_FLOW_IMG_LOGO_VIEW));
            mLlFloatMenu = touristView.findViewById(ResourcesUtils.getId(context, UserConstant.ID_LL_MENU));
            mTvpCenter = touristView.findViewById(ResourcesUtils.getId(context, UserConstant.ID_TV_PCENTER));
            mTvpCenter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports code 0 and closes the menu.
                    if (mEventListener != null) {
                        mEventListener.eventCode(0);
                    }
                    mLlFloatMenu.setVisibility(GONE);
                }
            });
            mTvHide = touristView.findViewById(ResourcesUtils.getId(context, UserConstant.ID_TV_HIDEVIEW));
            mTvHide.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Reports code 3; unlike the other items, it leaves the menu open.
                    if (mEventListener != null) {
                        mEventListener.eventCode(3);
                    }
                }
            });
            bindMenuItem(touristView, UserConstant.ID_TV_SHEQU, 1);
            bindMenuItem(touristView, UserConstant.ID_TV_KEFU, 2);
            bindMenuItem(touristView, UserConstant.ID_TV_IDENTIFY, 4);
            // onTouch returns false, so this click listener still receives the tap, and a finished
            // drag is filtered out by mDraging.
            touristView.setOnTouchListener(this);
            touristView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDraging) return;
                    if (mLlFloatMenu.getVisibility() == View.VISIBLE) mLlFloatMenu.setVisibility(View.GONE);
                    else mLlFloatMenu.setVisibility(View.VISIBLE);
                }
            });
            // The float starts docked on the left with the left margin set.
            mIsRight = false;
            touristLeftParams();
            // UNSPECIFIED specs of size 0 let the view take its natural size, which gives it a
            // measured size before it is placed in a window.
            int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            touristView.measure(widthSpec, heightSpec);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, the partly built view is dropped and null is returned.
            touristView = null;
        }
        return touristView;
    }

    /**
     * A menu item the layout may hold: it reports its code and closes the menu, like tv_pcenter.
     */
    private void bindMenuItem(View root, String id, final int code) {
        View item = root.findViewById(ResourcesUtils.getId(mContext, id));
        // IDs the layout lacks are skipped, so layouts with fewer menu items bind without error.
        if (item == null) return;
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEventListener != null) {
                    mEventListener.eventCode(code);
                }
                mLlFloatMenu.setVisibility(GONE);
            }
        });
    }

    private void getDisplayInfo() {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = mWindowManager.getDefaultDisplay();
        display.getMetrics(dm);
        // For example, a 1080x2340 portrait screen gives mScreenWidth 1080, which puts the snap
        // boundary at 540.
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }

    private void refreshFloatMenu(boolean isRight) {
        Log.i(TAG, "refreshFloatMenu,,是否在右边:" + isRight);
        if (isRight) {//右边
            touristRightParams();
        } else {
            touristLeftParams();
        }
    }

    private void removeFloatView() {
        try {
            Log.d("yq sdk ==>", "移除浮标");
            // WindowManager throws when the view is not attached; the catch lets destroy run
            // either way.
            mWindowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeTimerTask() {
        if (mTimerTask != null) {
            // Only the task is cancelled; mTimer stays usable for the next timerForHide.
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * 悬浮窗  5秒后  隐藏
     */
    private void timerForHide() {
        // Arming here is what lets the handler act once more after a previous hide cleared the
        // flag.
        mCanHide = true;//能否隐藏
        // The previous task is cancelled first, so each call leaves a single scheduled task.
        if (mTimerTask != null) {
            try {
                mTimerTask.cancel();
                mTimerTask = null;
            } catch (Exception e) {
                Log.e(TAG, "timerForHide  出错了。。。");
            }
        }

        // The task runs on the Timer's thread, so it only posts a message; the view changes happen
        // in mTimerHandler.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = mTimerHandler.obtainMessage();
                msg.what = HANDLER_TYPE_HIDE_LOGO;
                mTimerHandler.sendMessage(msg);
            }
        };

        if (mCanHide) {
            // The first tick comes after 5000 ms and then every 3000 ms until cancelled; only the
            // first tick finds mCanHide true.
            mTimer.schedule(mTimerTask, 5 * 1000, 3 * 1000);//5秒后,每隔3秒隐藏一次
        }
    }

    /**
     * Built without an explicit Looper, so it binds to the looper of the thread constructing the
     * view and handles hide messages there.
     */
    final Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_TYPE_HIDE_LOGO) {
                try {
                    if (mCanHide) {
                        mCanHide = false;
                        if (mIsRight) {
                            Log.i(TAG, "mTimerHandler 在右边 显示左半张");
                            mIvFloatLogo.setImageResource(ResourcesUtils.getDrawableId(mContext, "yq_left"));
                        } else {
                            Log.i(TAG, "mTimerHandler 在左边 显示右半张");
                            mIvFloatLogo.setImageResource(ResourcesUtils.getDrawableId(mContext, "yq_right"));
                        }

                        // The alpha takes effect only through the updateViewLayout call that
                        // follows.
                        mWmParams.alpha = 0.5f;
                        mWindowManager.updateViewLayout(TouristFlowView.this, mWmParams);
                        // Re-applies the margin set for the current side before the menu is
                        // collapsed.
                        refreshFloatMenu(mIsRight);//刷新菜单
                        mLlFloatMenu.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    private void touristLeftParams() {
        try {
            // Left docking: the image margins are zeroed, and both the image and the logo
            // container are pulled to the left.
            FrameLayout.LayoutParams imgLayoutParams = (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();//浮标图片的LayoutParams
            imgLayoutParams.setMargins(0, 0, 0, 0);
            imgLayoutParams.gravity = Gravity.LEFT;//使在父容器中居左
            mIvFloatLogo.setLayoutParams(imgLayoutParams);//更新

            FrameLayout.LayoutParams logoLayoutParams = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();//浮标的LayoutParams
            logoLayoutParams.gravity = Gravity.LEFT;//使在父容器中居左
            mFlFloatLogo.setLayoutParams(logoLayoutParams);//更新

            // applyDimension returns float pixels and the cast truncates: for example, 30 dp at
            // density 3.0 gives 90 px, and 4 dp at 1.5 gives 6 px.
            int four = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics());
            int ten = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
            int thirty = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, mContext.getResources().getDisplayMetrics());

            LinearLayout.LayoutParams tvpCenterParams = (LinearLayout.LayoutParams) mTvpCenter.getLayoutParams();//个人中心的LayoutParams
            tvpCenterParams.rightMargin = four;
            tvpCenterParams.leftMargin = thirty;
            mTvpCenter.setLayoutParams(tvpCenterParams);//更新

            LinearLayout.LayoutParams tvHideParams = (LinearLayout.LayoutParams) mTvHide.getLayoutParams();//隐藏的LayoutParams
            tvHideParams.rightMargin = four;
            tvHideParams.leftMargin = ten;
            mTvHide.setLayoutParams(tvHideParams);//更新

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void touristRightParams() {
        try {
            // Right docking mirrors the left case without touching the image margins.
            FrameLayout.LayoutParams imgLayoutParams = (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();//浮标图片的LayoutParams
            imgLayoutParams.gravity = Gravity.RIGHT;//使在父容器中居右
            mIvFloatLogo.setLayoutParams(imgLayoutParams);//更新

            FrameLayout.LayoutParams logoLayoutParams = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();//浮标的LayoutParams
            logoLayoutParams.gravity = Gravity.RIGHT;//使在父容器中居右
            mFlFloatLogo.setLayoutParams(logoLayoutParams);//更新

            int four = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics());
            int ten = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
            int forty = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mContext.getResources().getDisplayMetrics());

            LinearLayout.LayoutParams tvpCenterParams = (LinearLayout.LayoutParams) mTvpCenter.getLayoutParams();//个人中心的LayoutParams
            tvpCenterParams.rightMargin = four;
            tvpCenterParams.leftMargin = ten;
            mTvpCenter.setLayoutParams(tvpCenterParams);//更新

            LinearLayout.LayoutParams tvHideParams = (LinearLayout.LayoutParams) mTvHide.getLayoutParams();//隐藏的LayoutParams
            // When right-docked, the hide item gets a 40 dp right margin.
            tvHideParams.rightMargin = forty;
            tvHideParams.leftMargin = ten;
            mTvHide.setLayoutParams(tvHideParams);//更新

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        try {
            // The window is removed first, then the pending task, the timer thread and any queued
            // hide message are cleared, so no hide message left in the queue is handled after
            // teardown.
            removeFloatView();//移除浮标
            removeTimerTask();
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            mTimerHandler.removeMessages(HANDLER_TYPE_HIDE_LOGO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(FloatEventListener listener) {
        // May be null; every callback checks it before calling.
        this.mEventListener = listener;
    }

    public void hide() {
        try {
            // Hides the view, queues one hide message (which acts only if mCanHide is still set),
            // then cancels the timer task so no later tick fires.
            setVisibility(GONE);
            Message msg = mTimerHandler.obtainMessage();
            msg.what = HANDLER_TYPE_HIDE_LOGO;
            mTimerHandler.sendMessage(msg);
            removeTimerTask();//（马上）移除定时器
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isLand is taken at construction and isLand2 at the latest configuration change; show
     * compares them to decide whether to re-read the screen size.
     */
    private boolean isLand;
    private boolean isLand2;

    /**
     * Orientations other than landscape or portrait leave isLand unchanged.
     */
    public void isScreenLandscape() {
        int ori = getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            isLand = true;

        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            isLand = false;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            Log.i(TAG, "onConfigurationChanged");
            // Re-reads the size because width and height differ after rotation.
            getDisplayInfo();
            int x = mWmParams.x;
            int y = mWmParams.y;
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE://横屏
                    isLand2 = true;
                    // A right-docked float moves to the new width (for example, 2340 when going
                    // landscape from 1080); a left one keeps its x, and y is kept in both cases.
                    if (mIsRight) {//在右边
                        mWmParams.x = mScreenWidth;
                        mWmParams.y = y;
                    } else {
                        mWmParams.x = x;
                        mWmParams.y = y;
                    }

                    break;
                case Configuration.ORIENTATION_PORTRAIT://竖屏
                    isLand2 = false;
                    if (mIsRight) {//在右边
                        mWmParams.x = mScreenWidth;
                        mWmParams.y = y;
                    } else {
                        mWmParams.x = x;
                        mWmParams.y = y;
                    }
                    break;
            }
            mWindowManager.updateViewLayout(TouristFlowView.this, mWmParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        try {
            // Any touch cancels the pending hide; release arms a new one.
            removeTimerTask();//（马上）移除定时器

            int rawX = (int) motionEvent.getRawX();
            int rawY = (int) motionEvent.getRawY();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.d("yq sdk ==>", "down" + mWmParams);
                    mTouchStartX = motionEvent.getX();
                    mTouchStartY = motionEvent.getY();
                    // While touched, the float shows the full image at full alpha.
                    mIvFloatLogo.setImageResource(ResourcesUtils.getDrawableId(mContext, UserConstant.DRAWABLE_NEW_FLOAT));
                    mWmParams.alpha = 1.0f;
                    mWindowManager.updateViewLayout(this, mWmParams);
                    mDraging = false;
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Snaps to the nearer edge: with a width of 1080, x 600 goes to 1080 on the
                    // right, and x 540 goes to 0 on the left.
                    if (mWmParams.x > mScreenWidth / 2) {//右边
                        mWmParams.x = mScreenWidth;
                        mIsRight = true;
                    } else if (mWmParams.x <= mScreenWidth / 2) {//左边
                        mIsRight = false;
                        mWmParams.x = 0;
                    }

                    mIvFloatLogo.setImageResource(ResourcesUtils.getDrawableId(mContext, UserConstant.DRAWABLE_NEW_FLOAT));
                    refreshFloatMenu(mIsRight);
                    timerForHide();//5秒后  隐藏
                    mWindowManager.updateViewLayout(this, mWmParams);
                    // Clears the start point so the next gesture begins from its own ACTION_DOWN.
                    mTouchStartY = mTouchStartX = 0f;
                    break;

                case MotionEvent.ACTION_MOVE:
                    float moveX = motionEvent.getX();
                    float moveY = motionEvent.getY();
                    //如果移动量大于5才移动
                    if (Math.abs(mTouchStartX - moveX) > 5 || Math.abs(mTouchStartY - moveY) > 5) {
                        mDraging = true;
                        // For example, a raw x of 300 with a down point at view x 20 puts the
                        // window at x 280.
                        mWmParams.x = (int) (rawX - mTouchStartX);
                        mWmParams.y = (int) (rawY - mTouchStartY);
                        mWindowManager.updateViewLayout(this, mWmParams);
                        // The menu is collapsed while dragging.
                        mLlFloatMenu.setVisibility(View.GONE);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 如果是拖动事件，不消费，仍旧相应点击事件
        return false;
    }

    public void setParams(WindowManager.LayoutParams wmParams) {
        // Must be set before show, touches or rotation, which all read and write these params.
        this.mWmParams = wmParams;
    }

    public void show() {
        try {
            Log.d("yq sdk ==>", "TouristFlowView 显示悬浮窗");
            Log.i(TAG, "显示悬浮窗  show();");
            // Screen size is refreshed when the last configuration change reported a different
            // orientation from the one seen at construction.
            if (isLand != isLand2) getDisplayInfo();
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
                // Only the first show restores the image and alpha and starts the hide timer.
                if (mShowLoader) {
                    mIvFloatLogo.setImageResource(ResourcesUtils.getDrawableId(mContext, UserConstant.DRAWABLE_NEW_FLOAT));
                    mWmParams.alpha = 1.0f;
                    mWindowManager.updateViewLayout(this, mWmParams);
                    timerForHide();//5秒后  隐藏
                    mShowLoader = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
