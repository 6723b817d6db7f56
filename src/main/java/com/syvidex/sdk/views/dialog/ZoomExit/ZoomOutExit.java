/*
 * Exit animation mirroring ZoomInEnter: scaleX, scaleY and alpha animate together from full size
 * and opaque to half size and transparent, over the duration playOn sets.
 */
package com.syvidex.sdk.views.dialog.ZoomExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.syvidex.sdk.views.dialog.BaseAnimatorSet;

/** Shrinks the view to half size while it fades out. */
public class ZoomOutExit extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.5f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.5f),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
    }
}
