package com.iflytek.ichang.activity.gallary;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/** Has the system media store take in a new picture file, so the gallery lists it. */
final class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private final MediaScannerConnection connection;
    private final String path;

    MediaScanner(Context context, String path) {
        this.path = path;
        this.connection = new MediaScannerConnection(context, this);
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        connection.scanFile(path, "image/jpeg");
    }

    @Override
    public void onScanCompleted(String scannedPath, Uri uri) {
        connection.disconnect();
    }
}
