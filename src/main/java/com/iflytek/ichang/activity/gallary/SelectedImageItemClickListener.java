package com.iflytek.ichang.activity.gallary;

import android.view.View;
import android.widget.AdapterView;

/** A picture of the selection strip: the gallery list scrolls to it. */
final class SelectedImageItemClickListener implements AdapterView.OnItemClickListener {
    final PanoramicGalleryActivity activity;

    SelectedImageItemClickListener(PanoramicGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SelectImageInfo info = activity.selectedImages.get(position);
        AdapterView<?> list = activity.listView;
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof GalleryItem && info.originalPath.equals(((GalleryItem) item).path)) {
                activity.listView.setSelection(i);
                return;
            }
        }
    }
}
