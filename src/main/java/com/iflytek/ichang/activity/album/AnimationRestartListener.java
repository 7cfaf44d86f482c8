/*
 * Other half of the animation loop on the crop fragment's animView: when an animation ends it
 * starts secondAnimation, so with AnimationRestartAltListener the two animations can alternate
 * until the fragment sets animationStopped.
 */
package com.iflytek.ichang.activity.album;

import android.view.animation.Animation;

final class AnimationRestartListener implements Animation.AnimationListener
{
    final CropImageFragment fragment;

    AnimationRestartListener(CropImageFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onAnimationEnd(Animation animation)
    {
        // The flag is read only when an animation ends, so the loop stops after the current
        // animation finishes.
        if(!this.fragment.animationStopped)
        {
            this.fragment.animView.startAnimation(this.fragment.secondAnimation);
        }
        else
        {
            CropImageFragment.access$2100(this.fragment, fragment.getHostActivity());
        }
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }

}
