package com.lannevo.animation;

/**
 * The animations YoYo can play.
 */
public enum Techniques {

    ZoomIn(ZoomInAnimator.class),
    ZoomOut(ZoomOutAnimator.class);

    private Class<? extends BaseViewAnimator> animatorClass;

    Techniques(Class<? extends BaseViewAnimator> animatorClass) {
        this.animatorClass = animatorClass;
    }

    /**
     * A new animator for each play, so two views never share one AnimatorSet.
     */
    public BaseViewAnimator getAnimator() {
        try {
            return animatorClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
