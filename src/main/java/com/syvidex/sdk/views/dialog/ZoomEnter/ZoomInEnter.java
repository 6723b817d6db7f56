/*
 * Enter animation: scaleX, scaleY and alpha animate together from half size and transparent to
 * full size and opaque, over the duration playOn sets.
 */
package com.syvidex.sdk.views.dialog.ZoomEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.syvidex.sdk.views.dialog.BaseAnimatorSet;

/** Grows the view from half size while it fades in. */
public class ZoomInEnter extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
    }
}
