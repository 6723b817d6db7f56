/*
 * Loads an animation resource by id through AnimationUtils, for the dialog's enter and exit
 * animations.
 */
package com.yq.sdk.common.view;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 加载动画资源
 */
public class OptAnimationLoader {

    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
