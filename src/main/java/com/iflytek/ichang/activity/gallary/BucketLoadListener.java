package com.iflytek.ichang.activity.gallary;

import android.database.Cursor;

import java.util.List;

/**
 * Shows the loaded pictures in the gallery list; a tap chooses a picture (within the limit) or
 * drops it again.
 */
final class BucketLoadListener implements BucketCursorLoader.OnLoadListener, GalleryItemAdapter.Chooser {
    final PanoramicGalleryActivity activity;

    BucketLoadListener(PanoramicGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadFinished(Cursor cursor) {
        activity.cursor = cursor;
        if (cursor == null || cursor.getCount() == 0 || activity.isFinishing()) {
            activity.headerView.setText("没有照片");
            return;
        }
        List<GalleryItem> items = PanoramicGalleryActivity.buildImageList(activity, cursor);
        activity.headerView.setText(items.get(0).date);
        activity.listView.setAdapter(new GalleryItemAdapter(activity, items, this));
    }

    @Override
    public final boolean isChosen(String path) {
        return find(path) != null;
    }

    @Override
    public final boolean toggle(String path) {
        SelectImageInfo chosen = find(path);
        if (chosen != null) {
            synchronized (activity.selectedImages) {
                activity.selectedImages.remove(chosen);
            }
            activity.refreshBucket(path, false);
            return false;
        }
        if (activity.checkLimit()) {
            return false;
        }
        activity.refreshBucket(path, true);
        return true;
    }

    private SelectImageInfo find(String path) {
        synchronized (activity.selectedImages) {
            for (SelectImageInfo info : activity.selectedImages) {
                if (path.equals(info.originalPath)) {
                    return info;
                }
            }
        }
        return null;
    }
}
