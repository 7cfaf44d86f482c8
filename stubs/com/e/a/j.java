/** Stand-in for the obfuscated copy of NineOldAndroids' ObjectAnimator: hands on to android.animation. */
package com.e.a;

import android.animation.ObjectAnimator;

/**
 * An animator that sets a named property of a target, running the platform ObjectAnimator.
 */
public class j extends ac {

    j(ObjectAnimator animator) {
        super(animator);
    }

    /** ObjectAnimator.ofFloat. */
    public static j a(Object target, String propertyName, float... values) {
        return new j(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    @Override
    public j a(long duration) {
        super.a(duration);
        return this;
    }
}
