/*
 * Receives native ad results and places the first ad into the recommend banner gallery. The first
 * ad is stored in fragment.nativeAdData so RecommendBannerCallback can insert it if banners arrive
 * later. If banners are already present, the ad is inserted here unless one is already in the
 * list. Ad failures are ignored.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.StringUtils;
import com.zendarel.voiceads.AdError;
import com.zendarel.voiceads.MIGUNativeListener;
import com.zendarel.voiceads.NativeADDataRef;

import java.util.List;

/**
 * BANNER图
 */
final class RecommendAdListener implements MIGUNativeListener {
    final RecommendFragment fragment;

    RecommendAdListener(RecommendFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public final void onADLoaded(List<NativeADDataRef> adList) {

        if (adList.size() > 0) {
            fragment.nativeAdData = adList.get(0);
            List<Object> dataSourceList = fragment.galleryListener.getItems();
            if (StringUtils.isNotEmpty(dataSourceList)) {
                Analytics.recordEvent("BNNERQQ");
                boolean hasAdData = false;
                // This scan keeps the ad from being inserted twice, whichever of the banner reply
                // and the ad result arrives first.
                for (Object obj : dataSourceList) {
                    if (obj instanceof NativeADDataRef) {
                        hasAdData = true;
                        break;
                    }
                }
                if (!hasAdData) {
                    // Index 1 puts the ad after the first banner. The non-empty check above
                    // ensures the list has at least one item, so the index is in range.
                    dataSourceList.add(1, fragment.nativeAdData);
                    fragment.bannerIndicator.setCount(dataSourceList.size());
                    fragment.galleryListener.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public final void onAdFailed(AdError error) {
    }
}
