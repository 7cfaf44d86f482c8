/** Stand-in for the obfuscated copy of NineOldAndroids' ValueAnimator.AnimatorUpdateListener. */
package com.e.a;

/**
 * Told of each new animated value.
 */
public interface aj {

    void a(ac animator);
}
