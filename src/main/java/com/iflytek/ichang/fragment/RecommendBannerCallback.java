/*
 * Handles the banner-list reply for RecommendFragment, hiding the loading indicator for every
 * reply. On a non-empty success the banners are copied into a new list, and the stored native ad
 * is inserted if one arrived earlier. The gallery and indicator are then reset to that list. Empty
 * or failed replies leave the current gallery unchanged.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.BannerInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

final class RecommendBannerCallback implements ImmediateResultCallback {
    final RecommendFragment fragment;

    RecommendBannerCallback(RecommendFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public final void resultUI(final VolleyError error, final ApiResponse resp) {
        fragment.hideLoading();
        if (resp.response.isSuccess()) {
            List<BannerInfo> banners = resp.response.getListBody(BannerInfo.class);
            if (StringUtils.isNotEmpty(banners)) {
                List<Object> bannerData = new ArrayList<Object>();
                bannerData.addAll(banners);
                if (fragment.nativeAdData != null) {
                    // Index 1 matches RecommendAdListener, so the ad sits second whichever
                    // callback runs first. banners is non-empty here, so the insert is in range.
                    bannerData.add(1, fragment.nativeAdData);
                }
                fragment.galleryListener.setItems(bannerData);
                fragment.bannerIndicator.setCount(bannerData.size());
            }
        }
    }
}
