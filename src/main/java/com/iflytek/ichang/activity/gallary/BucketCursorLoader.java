package com.iflytek.ichang.activity.gallary;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Queries the device's pictures (newest first) off the UI thread and hands the cursor to the
 * listener on the UI thread. The listener owns the cursor.
 */
final class BucketCursorLoader {
    /** Columns of each row: id, file, time added (s), size, time taken (ms). */
    static final String[] PROJECTION = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_TAKEN};

    /** Told of the loaded pictures; the cursor is null when the query failed. */
    interface OnLoadListener {
        void onLoadFinished(Cursor cursor);
    }

    final Activity activity;

    BucketCursorLoader(Activity activity) {
        this.activity = activity;
    }

    final void load(final String selection, final OnLoadListener listener) {
        new Thread("BucketCursorLoader") {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            PROJECTION, selection, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                } catch (RuntimeException e) {
                    cursor = null;
                }
                final Cursor result = cursor;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadFinished(result);
                    }
                });
            }
        }.start();
    }
}
