/*
 * YoYo is a builder. with stores the technique and each setter stores one setting and returns the
 * same YoYo, so calls chain in any order. playOn applies the pivot, asks the technique for a fresh
 * animator, starts it with the stored settings and returns a handle on that one run. A YoYo can be
 * played again; each playOn makes a new animator.
 */
package com.lannevo.animation;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Plays a Techniques animation on a view:
 * YoYo.with(Techniques.ZoomIn).duration(ms).repeat(n).pivot(x, y).interpolate(i).withListener(l).playOn(view)
 * returns a YoYoString whose stop(reset) cancels it.
 */
public class YoYo {

    /**
     * A pivot of Float.MAX_VALUE leaves the view's own pivot (its centre by default).
     */
    private static final float CENTER_PIVOT = Float.MAX_VALUE;

    private Techniques techniques;
    /**
     * Used when duration is never called. AnimatorSet.setDuration gives this length to every part.
     */
    private long duration = 1000;
    /**
     * 0 plays each part once; repeat(2) makes each ValueAnimator part play three times.
     */
    private int repeat = 0;
    /**
     * pivot sets both values at once, so pivot(CENTER_PIVOT, 50f) changes only the Y pivot.
     */
    private float pivotX = CENTER_PIVOT, pivotY = CENTER_PIVOT;
    /**
     * null keeps the set's default interpolator, and a null listener is not added; animate skips
     * both.
     */
    private Interpolator interpolator;
    private Animator.AnimatorListener listener;

    private YoYo(Techniques techniques) {
        this.techniques = techniques;
    }

    public static YoYo with(Techniques techniques) {
        return new YoYo(techniques);
    }

    public YoYo duration(long duration) {
        this.duration = duration;
        return this;
    }

    public YoYo repeat(int repeat) {
        this.repeat = repeat;
        return this;
    }

    public YoYo pivot(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        return this;
    }

    public YoYo interpolate(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public YoYo withListener(Animator.AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    public YoYoString playOn(View target) {
        // The pivot is set before the animation starts, so the whole run uses it.
        if (pivotX != CENTER_PIVOT) {
            target.setPivotX(pivotX);
        }
        if (pivotY != CENTER_PIVOT) {
            target.setPivotY(pivotY);
        }
        BaseViewAnimator animator = techniques.getAnimator();
        animator.animate(target, duration, repeat, interpolator, listener);
        // The handle keeps this play's animator and view, so its stop affects only this run.
        return new YoYoString(animator, target);
    }

    /**
     * Handle of a playing animation.
     */
    public static class YoYoString {

        private BaseViewAnimator animator;
        private View target;

        private YoYoString(BaseViewAnimator animator, View target) {
            this.animator = animator;
            this.target = target;
        }

        /**
         * Cancels the animation; with reset the view gets back its unanimated look.
         */
        public void stop(boolean reset) {
            animator.cancel();
            if (reset) {
                // reset puts back only alpha and scale; a pivot changed by playOn stays changed.
                animator.reset(target);
            }
        }
    }
}
