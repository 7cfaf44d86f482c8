/*
 * Runnable form of the step the animation listeners take after animationStopped is set: it calls
 * access$2100 with the fragment's host activity.
 */
package com.iflytek.ichang.activity.album;

final class CropFinishRunnable implements Runnable
{
    final CropImageFragment fragment;

    CropFinishRunnable(CropImageFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void run()
    {
        CropImageFragment.access$2100(this.fragment, fragment.getHostActivity());
    }
}
