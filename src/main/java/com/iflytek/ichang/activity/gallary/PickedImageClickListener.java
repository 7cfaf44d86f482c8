package com.iflytek.ichang.activity.gallary;

import android.view.View;

import com.iflytek.ichang.utils.ImageInfo;

/** The remove mark of a picture in the picker's strip: the picture is no longer chosen. */
final class PickedImageClickListener implements View.OnClickListener {
    final PanoramicGalleryActivity2 activity;

    PickedImageClickListener(PanoramicGalleryActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof ImageInfo) {
            activity.setImageSelected(((ImageInfo) tag).path, false);
        }
    }
}
