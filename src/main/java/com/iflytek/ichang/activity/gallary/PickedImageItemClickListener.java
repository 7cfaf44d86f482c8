package com.iflytek.ichang.activity.gallary;

import android.view.View;
import android.widget.AdapterView;

/** A picture of the picker's strip: the list scrolls to it. */
final class PickedImageItemClickListener implements AdapterView.OnItemClickListener {
    final PanoramicGalleryActivity2 activity;

    PickedImageItemClickListener(PanoramicGalleryActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = activity.selectedImages.get(position).path;
        for (int i = 0; i < activity.listView.getCount(); i++) {
            Object item = activity.listView.getItemAtPosition(i);
            if (item instanceof GalleryItem && path.equals(((GalleryItem) item).path)) {
                activity.listView.setSelection(i);
                return;
            }
        }
    }
}
