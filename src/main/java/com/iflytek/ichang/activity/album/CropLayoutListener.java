/*
 * One-shot layout listener that sizes the crop area of a CropImageFragment once the crop view has
 * a height. The size starts at the screen width, shrinks by the image's aspect ratio for landscape
 * images, and half the space left below it is added before the total goes to access$2200.
 */
package com.iflytek.ichang.activity.album;

import android.content.Context;
import android.view.ViewTreeObserver;

import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.ScreenInfo;

/**
 * 初始化布局.
 */
final class CropLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CropImageFragment fragment;

    CropLayoutListener(CropImageFragment cropimagefragment) {
        fragment = cropimagefragment;
    }

    @Override
    public final void onGlobalLayout() {
        int height = fragment.cropImageView.getHeight();
        LogUtils.log("cropPop", (new StringBuilder("fakeHeight=")).append(height).toString());
        float size = ScreenInfo.getInstance((Context) fragment.getHostActivity()).getScreenWidth();
        // Only landscape images with a known size are scaled: a 1080 screen and a 4000 x 3000
        // image give 810.
        if (fragment.imageWidth != 0 && fragment.imageHeight != 0 && fragment.imageHeight < fragment.imageWidth)
            size *= (float)fragment.imageHeight / (float)fragment.imageWidth;
        int remain = 0;
        if (fragment.cropImageView.getBottomHeight() > 0)
            remain = height - fragment.cropImageView.getBottomHeight();
        else
            remain = height;
        // With height 1600, bottom height 200 and size 1080, remain is 320 and the result is 1080
        // + 160 = 1240; a negative remain clamps to 0 and leaves just the size.
        remain = (int)((float)remain - size);
        int offset;
        if (remain < 0)
            offset = 0;
        else
            offset = remain;
        offset = (int)(size + (float)(offset / 2));
        CropImageFragment.access$2200(fragment, fragment.getHostActivity(), offset);
        // Removed after the first call so later layouts do not repeat the calculation.
        fragment.cropImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }


}
