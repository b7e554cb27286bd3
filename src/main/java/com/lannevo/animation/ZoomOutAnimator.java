/*
 * Shrinks a view from twice its width and height back to normal scale while animating alpha, with
 * all three animators played together.
 */
package com.lannevo.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class ZoomOutAnimator extends BaseViewAnimator {

    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "alpha", 2, 1),
                ObjectAnimator.ofFloat(target, "scaleX", 2, 1),
                ObjectAnimator.ofFloat(target, "scaleY", 2, 1));
    }
}
