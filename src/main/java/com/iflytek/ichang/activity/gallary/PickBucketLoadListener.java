package com.iflytek.ichang.activity.gallary;

import android.database.Cursor;

import java.util.List;

/** Shows the loaded pictures in the picker list; a tap chooses or drops a picture through the pick settings. */
final class PickBucketLoadListener implements BucketCursorLoader.OnLoadListener, GalleryItemAdapter.Chooser {
    final PanoramicGalleryActivity2 activity;

    PickBucketLoadListener(PanoramicGalleryActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadFinished(Cursor cursor) {
        activity.cursor = cursor;
        if (cursor == null || cursor.getCount() == 0 || activity.isFinishing()) {
            activity.headerView.setText("没有照片");
            return;
        }
        List<GalleryItem> items = PanoramicGalleryActivity2.buildImageList(activity, cursor);
        if (!items.isEmpty()) {
            activity.headerView.setText(items.get(0).date);
        }
        activity.listView.setAdapter(new GalleryItemAdapter(activity, items, this));
    }

    @Override
    public final boolean isChosen(String path) {
        return activity.pickConfig.getSelector().getImage(path) != null;
    }

    @Override
    public final boolean toggle(String path) {
        boolean chosen = isChosen(path);
        activity.setImageSelected(path, !chosen);
        return isChosen(path);
    }
}
