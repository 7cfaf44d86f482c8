package com.iflytek.ichang.activity.gallary;

import com.iflytek.alex.os.task.IChangAsyncTask;

/** Adds a chosen picture to the selection (to be cut when the gallery crops), then shows it in the strip. */
final class AddSelectedImageTask extends IChangAsyncTask {
    final PanoramicGalleryActivity activity;
    final String path;

    AddSelectedImageTask(PanoramicGalleryActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        SelectImageInfo info = new SelectImageInfo();
        info.originalPath = path;
        info.isNeedCut = activity.cropRatio != 16;
        synchronized (activity.selectedImages) {
            activity.selectedImages.add(info);
        }
        return info;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (!activity.isFinishing()) {
            activity.refreshBucket(path, false);
            activity.handler.sendEmptyMessage(GalleryHandler.MSG_SELECTION_CHANGED);
        }
    }
}
