/*
 * A modal tip dialog with a title, optional content text and confirm/cancel buttons, which
 * animates in when shown and animates out before it closes. Setters store each value and push it
 * into its view only once onCreate has looked the views up, and onCreate then replays everything
 * stored. Closing through cancel() or dismissWithAnimation() starts the out animations, and only
 * when the content-view animation ends does the real Dialog cancel or dismiss run, with
 * mCloseFromCancel recording which one. A click goes to that button's registered listener if there
 * is one, and otherwise closes the dialog with animation.
 */
package com.yq.sdk.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.TextView;

import com.yq.sdk.common.utils.ResourcesUtils;

public class MessageTipAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * The window's content container that the in and out animations run on; it stays null until
     * onCreate, so closing with animation before that point would fail.
     */
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private Animation mOverlayOutAnim;
    /**
     * Written by dismissWithAnimation(boolean) and read when the out animation ends, to choose
     * super.cancel() (which also notifies a cancel listener) or super.dismiss().
     */
    private boolean mCloseFromCancel;

    private String mTitleText; //标题
    private TextView mTitleTextView;

    private String mContentText; //内容
    private TextView mContentTextView;
    /**
     * Defaults to false, so the content view stays hidden unless it is shown or given text.
     */
    private boolean mShowContent; //显示内容

    private String mConfirmText; //确定
    private Button mConfirmButton;

    private String mCancelText; //取消
    private Button mCancelButton;
    private boolean mShowCancel; //显示取消按钮

    /**
     * When a listener is null, clicking its button closes the dialog with animation, and a set
     * listener must close the dialog itself.
     */
    private OnMessageTipClickListener mCancelClickListener;
    private OnMessageTipClickListener mConfirmClickListener;

    public MessageTipAlertDialog(Context context) {
        super(context, ResourcesUtils.styleId("yq_alert_dialog"));
        // Back presses are allowed because they reach the overridden cancel() and so animate,
        // while touches outside the dialog do not close it.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // The cast requires each animation resource to have a set as its root.
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), ResourcesUtils.animId("yq_modal_in"));

        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), ResourcesUtils.animId("yq_modal_out"));
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the view at once so it does not reappear between the end of the animation
                // and the window's removal.
                mDialogView.setVisibility(View.GONE);
                // Runs after the animation callback returns, and calls the superclass methods
                // because this class's cancel() would start the out animation again.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            MessageTipAlertDialog.super.cancel();
                        } else {
                            MessageTipAlertDialog.super.dismiss();
                        }
                    }
                });
            }
        });

        // Fades the whole window rather than a single view: at interpolatedTime 0.5 the window
        // alpha is 1 - 0.5 = 0.5, and it reaches 0 at the end.
        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(params);
            }
        };
        mOverlayOutAnim.setDuration(120);
    }

    private void dismissWithAnimation(boolean fromCancel) {
        mCloseFromCancel = fromCancel;
        // The fade is driven by attaching it to the confirm button, and it runs alongside the
        // content-view animation.
        mConfirmButton.startAnimation(mOverlayOutAnim);
        mDialogView.startAnimation(mModalOutAnim);
    }

    private void restore() {
        mConfirmButton.setVisibility(View.VISIBLE);
        mConfirmButton.setBackgroundResource(ResourcesUtils.drawableId("yq_blue_button_background"));
    }

    /**
     * Routes every cancel, the back key included, through the animated close.
     */
    @Override
    public void cancel() {
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    public String getCancelText() {
        return this.mCancelText;
    }

    public String getConfirmText() {
        return this.mConfirmText;
    }

    public String getContentText() {
        return this.mContentText;
    }

    public String getTitleText() {
        return this.mTitleText;
    }

    public boolean isShowCancelButton() {
        return this.mShowCancel;
    }

    public boolean isShowContentText() {
        return this.mShowContent;
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name through ResourcesUtils on each click, and clicks from any other
        // view are ignored.
        if (v.getId() == ResourcesUtils.viewId("cancel_button")) {
            if (this.mCancelClickListener != null) {
                this.mCancelClickListener.onClick(this);
            } else {
                dismissWithAnimation();
            }
        } else if (v.getId() == ResourcesUtils.viewId("confirm_button")) {
            if (this.mConfirmClickListener != null) {
                this.mConfirmClickListener.onClick(this);
            } else {
                dismissWithAnimation();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtils.layoutId("yq_alert_dialog_message_tip"));
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mTitleTextView = findViewById(ResourcesUtils.viewId("title_text"));
        mContentTextView = findViewById(ResourcesUtils.viewId("content_text"));
        mConfirmButton = findViewById(ResourcesUtils.viewId("confirm_button"));
        mCancelButton = findViewById(ResourcesUtils.viewId("cancel_button"));
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        // Flags and texts set before show are stored and applied here once the views exist; a
        // stored text still shows its view.
        showCancelButton(mShowCancel);
        showContentText(mShowContent);
        setTitleText(mTitleText);
        setContentText(mContentText);
        setCancelText(mCancelText);
        setConfirmText(mConfirmText);

    }

    @Override
    protected void onStart() {
        // Runs on every show, so a dialog shown again animates in again.
        mDialogView.startAnimation(mModalInAnim);
    }

    public MessageTipAlertDialog setCancelClickListener(OnMessageTipClickListener cancelClickListener) {
        this.mCancelClickListener = cancelClickListener;
        return this;
    }

    public MessageTipAlertDialog setCancelText(String text) {
        this.mCancelText = text;
        // A null text is stored but changes nothing on screen, while a non-null text makes the
        // button visible even after showCancelButton(false).
        if (mCancelButton != null && mCancelText != null) {
            this.showCancelButton(true);
            mCancelButton.setText(mCancelText);
        }
        return this;
    }

    public MessageTipAlertDialog setConfirmClickListener(OnMessageTipClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public MessageTipAlertDialog setConfirmText(String text) {
        this.mConfirmText = text;
        // Unlike the cancel and content setters, this never changes the button's visibility.
        if (mConfirmButton != null && mConfirmText != null) {
            mConfirmButton.setText(mConfirmText);
        }
        return this;
    }

    public MessageTipAlertDialog setContentText(String text) {
        this.mContentText = text;
        if (mContentTextView != null && mContentText != null) {
            showContentText(true);
            mContentTextView.setText(mContentText);
        }
        return this;
    }

    public MessageTipAlertDialog setTitleText(String title) {
        this.mTitleText = title;

        // A null title keeps the layout's own title text.
        if (mTitleTextView != null && mTitleText != null) {
            mTitleTextView.setText(mTitleText);
        }
        return this;
    }

    /**
     * Before onCreate only the flag is stored; onCreate applies it.
     */
    public MessageTipAlertDialog showCancelButton(boolean isShow) {
        this.mShowCancel = isShow;
        if (mCancelButton != null) {
            mCancelButton.setVisibility(this.mShowCancel ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public MessageTipAlertDialog showContentText(boolean isShow) {
        this.mShowContent = isShow;
        if (mContentTextView != null) {
            mContentTextView.setVisibility(this.mShowContent ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * The callback receives the dialog so it can close it, for example with
     * dismissWithAnimation().
     */
    public interface OnMessageTipClickListener {
        void onClick(MessageTipAlertDialog messageTipDialog);
    }
}
