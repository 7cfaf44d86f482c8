/*
 * Gallery selection listener that mirrors the selected banner index onto bannerIndicator. It skips
 * the update when the indicator is null or the index is not below the indicator's count.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.gallery.OnGallerySelectListener;

final class RecommendGalleryListener implements OnGallerySelectListener {
    final RecommendFragment fragment;

    RecommendGalleryListener(RecommendFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public void onBannerSelected(int index) {
        if (fragment.bannerIndicator != null) {
            if (index < fragment.bannerIndicator.getCount()) {
                fragment.bannerIndicator.selectItem(index);
            }
        }
    }
}
