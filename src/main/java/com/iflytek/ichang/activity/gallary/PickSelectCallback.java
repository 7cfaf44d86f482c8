package com.iflytek.ichang.activity.gallary;

import android.widget.BaseAdapter;

import com.iflytek.ichang.utils.ImageSelectCallback;

/** The pick settings' selection changed (here or elsewhere): the count, strip and list are shown again. */
final class PickSelectCallback implements ImageSelectCallback {
    final PanoramicGalleryActivity2 activity;

    PickSelectCallback(PanoramicGalleryActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onImageSelectChanged(String path, boolean selected) {
        if (activity.isFinishing()) {
            return;
        }
        activity.updateCountText();
        if (activity.listView.getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) activity.listView.getAdapter()).notifyDataSetChanged();
        }
    }
}
