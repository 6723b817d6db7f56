/*
 * Dialog with no title bar that plays showAnim on its window's decor view each time it starts, and
 * holds back the real dismiss until dismissAnim ends. Both animations and the dim flag are read
 * only when the dialog starts or dismisses, so set them before show().
 */
package com.syvidex.sdk.views.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that plays an animation as it shows and another before it goes, over a dimmed or clear
 * background; set up in a chain: showAnim(..).dismissAnim(..).dimEnabled(..).show().
 */
public class BaseDialog extends Dialog {

    private BaseAnimatorSet showAnim;
    private BaseAnimatorSet dismissAnim;
    private boolean dimEnabled = true;
    /**
     * True from the start of the dismiss animation until its end, so repeated dismiss() calls
     * while it plays are ignored.
     */
    private boolean isDismissing;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BaseDialog showAnim(BaseAnimatorSet showAnim) {
        this.showAnim = showAnim;
        return this;
    }

    public BaseDialog dismissAnim(BaseAnimatorSet dismissAnim) {
        this.dismissAnim = dismissAnim;
        return this;
    }

    public BaseDialog dimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (dimEnabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (showAnim != null) {
            showAnim.playOn(getWindow().getDecorView(), null);
        }
    }

    /** Plays the dismiss animation first, if there is one. */
    @Override
    public void dismiss() {
        // With no animation, or a dialog that is not showing, there is nothing to animate, so it
        // closes at once.
        if (dismissAnim == null || !isShowing()) {
            super.dismiss();
        } else if (!isDismissing) {
            isDismissing = true;
            dismissAnim.playOn(getWindow().getDecorView(), new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isDismissing = false;
                    // Goes straight to Dialog.dismiss, because calling this.dismiss() here would
                    // find the dialog still showing and start the animation again.
                    BaseDialog.super.dismiss();
                }
            });
        }
    }
}
