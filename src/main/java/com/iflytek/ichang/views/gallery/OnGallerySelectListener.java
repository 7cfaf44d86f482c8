package com.iflytek.ichang.views.gallery;

/**
 * Told which banner (index among the images) a looping banner now shows.
 */
public interface OnGallerySelectListener {

    void onBannerSelected(int index);
}
