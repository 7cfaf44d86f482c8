/*
 * Handles the banner request result. It clears the fragment's loading flag, and on success with a
 * non-empty list it gathers each banner's poster in list order. It then stores the list on the
 * fragment and gives the posters to the banner view, which starts auto-scrolling.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.BannerInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

final class SelectSongChildBannerCallback implements ImmediateResultCallback {
    final SelectSongChildFragment fragment;

    SelectSongChildBannerCallback(SelectSongChildFragment selectsongchildfragment) {

        fragment = selectsongchildfragment;
    }

    @Override
    public final void resultUI(VolleyError volleyerror, ApiResponse apiResponse) {
        // The flag is cleared first, so it drops even when the request fails or returns no
        // banners.
        fragment.bannerLoading = false;
        if (apiResponse.result.isSuccess()) {
            List list = apiResponse.result.getListBody(com.iflytek.ichang.domain.BannerInfo.class);
            if (StringUtils.isNotEmpty(list)) {
                List<String> posters = new ArrayList<>();
                for (BannerInfo bannerinfo : (List<BannerInfo>) list) {
                    posters.add(bannerinfo.poster);
                }
                fragment.banner.setBackgroundColor(0);
                // The stored list keeps the same order as the posters.
                // SelectSongChildBannerItemClickListener relies on that order to map a clicked
                // position back to its banner.
                fragment.banners = list;
                fragment.banner.setImageUrls(posters);
                fragment.banner.startAutoScroll();
            }
        }
    }
}
