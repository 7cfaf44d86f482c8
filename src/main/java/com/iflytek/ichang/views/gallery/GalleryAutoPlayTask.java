package com.iflytek.ichang.views.gallery;

import android.view.KeyEvent;

/**
 * Moves an {@link AdvGallery} to its next image and comes back after the play delay, while auto
 * play is on, there are two or more images and no finger is on the banner.
 */
final class GalleryAutoPlayTask implements Runnable {

    final AdvGallery gallery;

    GalleryAutoPlayTask(AdvGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void run() {
        if (!gallery.autoPlaying) {
            return;
        }
        if (gallery.imageUrls.size() > 1 && !gallery.pendingTouch && gallery.isShown()) {
            gallery.viewPager.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
        gallery.scheduleAutoPlay();
    }
}
