/*
 * Sets up an animation that grows a view from its normal size to twice its width and height, with
 * alpha animated alongside, all three played together.
 */
package com.lannevo.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class ZoomInAnimator extends BaseViewAnimator {

    @Override
    public void prepare(View target) {
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "scaleX", 1, 2),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 2),
                ObjectAnimator.ofFloat(target, "alpha", 1, 2)
                );
    }
}
