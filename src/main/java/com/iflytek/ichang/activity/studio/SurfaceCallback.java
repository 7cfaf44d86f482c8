package com.iflytek.ichang.activity.studio;

import android.view.SurfaceHolder;

/**
 * Video surface of {@link MvRecordActivity}: the MV plays on it while it exists.
 */
final class SurfaceCallback implements SurfaceHolder.Callback {

    final MvRecordActivity activity;

    SurfaceCallback(MvRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        activity.surfaceHolder = holder;
        MvRecordActivity.bindSurface(activity);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        activity.surfaceHolder = holder;
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        activity.surfaceHolder = null;
        MvRecordActivity.bindSurface(activity);
    }
}
