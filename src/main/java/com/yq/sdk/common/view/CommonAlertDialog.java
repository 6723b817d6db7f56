/*
 * A non-cancellable progress dialog whose content animates in on every start and animates out
 * before dismissing. The constructor inflates the layout, wraps the spinning bar in
 * ProgressHelper, adds a self-drawn RoundProgressBar, then changeAlertType picks which of the two
 * is visible. Callers drive the ring through getRoundProgressBar and close the dialog with
 * dismissWithAnimation, whose exit listener hides the content and then dismisses.
 */
package com.yq.sdk.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yq.sdk.common.utils.ResourcesUtils;

/**
 * Progress dialog: type 1 shows a spinning bar (检索中), type 2 a round bar with the percentage
 * (下载中). The views are set up in the constructor, so every setter works before show().
 */
public class CommonAlertDialog extends Dialog {

    public static final int PROGRESS_TYPE = 1;
    public static final int DOWNLOAD_TYPE = 2;

    private final View mDialogView;
    private final TextView mTitleTextView;
    private final ProgressHelper mProgressHelper;
    private final RoundProgressBar mRoundProgressBar;
    private final Animation mModalInAnim;
    private final Animation mModalOutAnim;

    public CommonAlertDialog(Context context, int alertType) {
        // Neither the back key nor an outside tap closes it; only dismiss or dismissWithAnimation
        // do.
        super(context, ResourcesUtils.styleId("yq_alert_dialog"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(ResourcesUtils.layoutId("yq_common_alert_dialog"));
        // The content frame, on which both animations run.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mTitleTextView = findViewById(ResourcesUtils.viewId("title_text"));
        mProgressHelper = new ProgressHelper(findViewById(ResourcesUtils.viewId("yq_progress_wheel")));
        mRoundProgressBar = new RoundProgressBar(context);
        // 64 dp in pixels: at density 3 the ring is 192 by 192.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        ((FrameLayout) findViewById(ResourcesUtils.viewId("yq_round_progress_frame")))
                .addView(mRoundProgressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        mModalInAnim = OptAnimationLoader.loadAnimation(context, ResourcesUtils.animId("yq_modal_in"));
        mModalOutAnim = OptAnimationLoader.loadAnimation(context, ResourcesUtils.animId("yq_modal_out"));
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden first so the content doesn't reappear once the animation ends; dismiss is
                // posted to run after this callback returns.
                mDialogView.setVisibility(View.GONE);
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
        });
        changeAlertType(alertType);
    }

    public void changeAlertType(int alertType) {
        // Any type other than 1 or 2 hides both bars.
        mProgressHelper.mProgressBar.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        mRoundProgressBar.setVisibility(alertType == DOWNLOAD_TYPE ? View.VISIBLE : View.GONE);
        if (alertType == DOWNLOAD_TYPE) {
            // Switching to the download type restarts the ring at 0 but keeps its max.
            mRoundProgressBar.setProgress(0);
        }
    }

    public CommonAlertDialog setTitleText(String text) {
        mTitleTextView.setText(text);
        return this;
    }

    public ProgressHelper getProgressHelper() {
        return mProgressHelper;
    }

    public RoundProgressBar getRoundProgressBar() {
        return mRoundProgressBar;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Undoes the GONE left by an earlier exit animation, so a dialog shown again after
        // dismissWithAnimation is visible.
        mDialogView.setVisibility(View.VISIBLE);
        mDialogView.startAnimation(mModalInAnim);
    }

    /**
     * Plays the exit animation, then dismisses. A dialog that isn't showing is dismissed at once.
     */
    public void dismissWithAnimation() {
        // Only a showing dialog plays the exit animation, whose end listener then dismisses it.
        if (isShowing()) {
            mDialogView.startAnimation(mModalOutAnim);
        } else {
            dismiss();
        }
    }

    /**
     * The spinning bar of type 1
     */
    public static class ProgressHelper {

        private final ProgressBar mProgressBar;

        ProgressHelper(ProgressBar progressBar) {
            mProgressBar = progressBar;
        }

        public void setBarColor(int color) {
            // Tints the indeterminate drawable, which is what the spinning bar displays.
            mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }

    /**
     * The round bar of type 2: a ring filled to progress/max, with the percentage inside
     */
    public static class RoundProgressBar extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mOval = new RectF();
        private int mMax = 100;
        private int mProgress;

        public RoundProgressBar(Context context) {
            super(context);
        }

        public void setMax(int max) {
            // Zero or negative falls back to 100.
            mMax = max > 0 ? max : 100;
            invalidate();
        }

        public void setProgress(int progress) {
            // Clamped to 0..max as the max stands now; setMax does not re-clamp, so set the max
            // first.
            mProgress = Math.max(0, Math.min(progress, mMax));
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The stroke is a tenth of the width and the oval is inset by half of it so the stroke
            // stays inside the view: at 192 px the stroke is 19.2 and the oval spans 9.6 to 182.4.
            float stroke = getWidth() / 10f;
            mOval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setColor(Color.LTGRAY);
            canvas.drawArc(mOval, 0, 360, false, mPaint);
            mPaint.setColor(Color.rgb(0x2B, 0x7C, 0xE9));
            // Starts at the top (-90 degrees) and sweeps clockwise over the gray ring: 25 of 100
            // draws a 90 degree arc.
            canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.DKGRAY);
            mPaint.setTextSize(getHeight() / 4f);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // Integer percentage rounds down, e.g. 1 of 3 shows 33%; shifting the baseline by half
            // of descent plus ascent centers the text vertically.
            canvas.drawText(100 * mProgress / mMax + "%", getWidth() / 2f,
                    getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }
}
