/*
 * Base of a dialog animation: subclasses fill animatorSet, and playOn rebuilds, times and starts
 * it, so one object can play again.
 */
package com.syvidex.sdk.views.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * An animation a dialog plays on its view when it shows or goes away.
 */
public abstract class BaseAnimatorSet {

    protected long duration = 200;
    protected AnimatorSet animatorSet = new AnimatorSet();

    /** Puts this animation's animators for the view into animatorSet. */
    public abstract void setAnimation(View view);

    public void playOn(View view, Animator.AnimatorListener listener) {
        animatorSet = new AnimatorSet();
        setAnimation(view);
        // Set after setAnimation, so the 200 ms default overrides any duration a subclass gives
        // its animators.
        animatorSet.setDuration(duration);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }
}
