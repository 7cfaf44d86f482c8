package com.iflytek.ichang.views.gallery;

import android.view.View;
import android.widget.AdapterView;

/**
 * Moves an {@link AdvGallery}'s dot to the image now shown.
 */
final class GallerySelectListener implements AdapterView.OnItemSelectedListener {

    final AdvGallery gallery;

    GallerySelectListener(AdvGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!gallery.imageUrls.isEmpty()) {
            AdvGallery.access$1400(gallery, position % gallery.imageUrls.size());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
