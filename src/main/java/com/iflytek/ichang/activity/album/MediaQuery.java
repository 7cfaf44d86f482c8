package com.iflytek.ichang.activity.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/** The device's pictures with their folder, newest first. */
final class MediaQuery {
    static final String[] PROJECTION = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_TAKEN};

    private MediaQuery() {
    }

    /** Null when the media store cannot be read. */
    static Cursor query(Context context) {
        try {
            return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                    null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        } catch (RuntimeException e) {
            return null;
        }
    }
}
