/*
 * Click handler created for each banner, capturing its position and BannerInfo at construction and
 * passing both to the fragment's onBannerClicked on click.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.domain.BannerInfo;

/**
 * 点击了Banner之后的事件响应
 */
final class RecommendBannerClickListener implements View.OnClickListener {
    final RecommendFragment fragment;
    final int index;
    final BannerInfo banner;

    RecommendBannerClickListener(RecommendFragment _fragment, int _index, BannerInfo _banner) {
        fragment = _fragment;
        index = _index;
        banner = _banner;
    }

    @Override
    public final void onClick(final View v) {
        fragment.onBannerClicked(index, banner);
    }
}
