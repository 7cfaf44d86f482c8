/** Stand-in for the obfuscated copy of NineOldAndroids' ValueAnimator: hands on to android.animation. */
package com.e.a;

import android.animation.ValueAnimator;

/**
 * A value animator under its obfuscated name, running the platform ValueAnimator it holds.
 */
public class ac {

    final ValueAnimator animator;

    ac(ValueAnimator animator) {
        this.animator = animator;
    }

    /** ValueAnimator.ofFloat. */
    public static ac b(float... values) {
        return new ac(ValueAnimator.ofFloat(values));
    }

    /** addUpdateListener: the listener gets this animator on every frame. */
    public void a(final aj listener) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.a(ac.this);
            }
        });
    }

    /** setDuration. */
    public ac a(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** start. */
    public void a() {
        animator.start();
    }

    /** isRunning. */
    public boolean c() {
        return animator.isRunning();
    }

    /** getAnimatedValue. */
    public Object h() {
        return animator.getAnimatedValue();
    }
}
