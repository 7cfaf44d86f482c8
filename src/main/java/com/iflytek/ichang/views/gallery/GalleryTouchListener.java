package com.iflytek.ichang.views.gallery;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holds an {@link AdvGallery}'s auto play while a finger is on it and restarts it after.
 */
final class GalleryTouchListener implements View.OnTouchListener {

    final AdvGallery gallery;

    GalleryTouchListener(AdvGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            gallery.pendingTouch = true;
            gallery.cancelAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            gallery.pendingTouch = false;
            if (gallery.autoPlaying) {
                gallery.scheduleAutoPlay();
            }
        }
        return false;
    }
}
