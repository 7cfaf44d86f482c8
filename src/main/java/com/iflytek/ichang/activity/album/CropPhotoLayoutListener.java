/*
 * One-shot global layout listener that waits for the crop page's fakeView to be laid out, computes
 * a vertical offset from the screen width, the image aspect and the view height, and passes it to
 * CropPhotoActivity.access$2200.
 */
package com.iflytek.ichang.activity.album;

import android.content.Context;
import android.view.ViewTreeObserver;

import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.ScreenInfo;

final class CropPhotoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final CropPhotoActivity activity;

    CropPhotoLayoutListener(CropPhotoActivity activity)
    {
        this.activity = activity;
    }

    public final void onGlobalLayout()
    {
        // Unregistering first means later layout passes do not recompute or resend the offset.
        activity.fakeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int h = activity.fakeView.getHeight();
        LogUtils.info(CropPhotoActivity.TAG, "fakeHeight=" + h);
        float width = (float)ScreenInfo.getInstance((Context) this.activity).getScreenWidth();

        // For a landscape image the width shrinks by height over width; e.g. screen width 1080
        // with a 1600x1200 image gives 1080*1200/1600 = 810. A zero size skips this and keeps the
        // full width.
        if(0 != activity.imageWidth && 0 != activity.imageHeight && activity.imageHeight < activity.imageWidth)
        {
            width *= (float)activity.imageHeight/ activity.imageWidth;
        }
        float top = h;
        if(activity.fakeView.getTopOffset() > 0)
        {
            top = h - activity.fakeView.getTopOffset();
        }
        // Half of the leftover height is added; e.g. fakeHeight 1500, top offset 100 and width 810
        // give (1400-810)/2 = 295 and an offset of 810+295 = 1105. A negative leftover is clamped
        // to 0.
        int moreHeight = (int)(top - width);
        if(moreHeight < 0)
        {
            moreHeight = 0;
        }
        else
        {
            moreHeight = moreHeight / 2;
        }

        int activityOffset = (int)(width + moreHeight);
        CropPhotoActivity.access$2200(this.activity, activity, activityOffset);
    }
}
