package com.iflytek.ichang.activity.gallary;

import android.view.View;
import android.widget.BaseAdapter;

/** The remove mark of a picture in the selection strip: the picture is dropped from the selection. */
final class SelectedImageClickListener implements View.OnClickListener {
    final PanoramicGalleryActivity activity;

    SelectedImageClickListener(PanoramicGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof SelectImageInfo) {
            synchronized (activity.selectedImages) {
                activity.selectedImages.remove(tag);
            }
            activity.refreshBucket(((SelectImageInfo) tag).originalPath, false);
            if (activity.listView.getAdapter() instanceof BaseAdapter) {
                ((BaseAdapter) activity.listView.getAdapter()).notifyDataSetChanged();
            }
        }
    }
}
