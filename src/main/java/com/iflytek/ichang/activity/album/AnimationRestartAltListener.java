/*
 * Chains the crop fragment's animations: when one ends, this restarts the fragment's
 * firstAnimation on its animView, pairing with AnimationRestartListener, which starts
 * secondAnimation.
 */
package com.iflytek.ichang.activity.album;

import android.view.animation.Animation;

final class AnimationRestartAltListener implements Animation.AnimationListener
{
    final CropImageFragment fragment;

    AnimationRestartAltListener(CropImageFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onAnimationEnd(Animation animation)
    {
        // Once animationStopped is set, the loop ends here and access$2100 runs with the host
        // activity instead of another restart.
        if(!this.fragment.animationStopped)
        {
            this.fragment.animView.startAnimation(this.fragment.firstAnimation);
        }
        else
        {
            CropImageFragment.access$2100(this.fragment, this.fragment.getHostActivity());
        }
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
