package com.lannevo.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * An animation of one view. Subclasses add their animators to getAnimatorAgent() in prepare.
 */
public abstract class BaseViewAnimator {

    private AnimatorSet mAnimatorSet = new AnimatorSet();

    protected abstract void prepare(View target);

    public AnimatorSet getAnimatorAgent() {
        return mAnimatorSet;
    }

    /**
     * Builds the animation on target and starts it. repeat is applied to each part, since an
     * AnimatorSet has no repeat of its own.
     */
    public void animate(View target, long duration, int repeat, Interpolator interpolator, Animator.AnimatorListener listener) {
        prepare(target);
        for (Animator animator : mAnimatorSet.getChildAnimations()) {
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).setRepeatCount(repeat);
            }
        }
        mAnimatorSet.setDuration(duration);
        if (interpolator != null) {
            mAnimatorSet.setInterpolator(interpolator);
        }
        if (listener != null) {
            mAnimatorSet.addListener(listener);
        }
        mAnimatorSet.start();
    }

    /**
     * The listener is dropped first, so a cancelled animation does not report an end.
     */
    public void cancel() {
        mAnimatorSet.removeAllListeners();
        mAnimatorSet.cancel();
    }

    /**
     * Puts the view back to its unanimated look.
     */
    public void reset(View target) {
        target.setAlpha(1);
        target.setScaleX(1);
        target.setScaleY(1);
    }
}
