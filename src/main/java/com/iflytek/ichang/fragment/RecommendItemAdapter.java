/*
 * Adapter for the recommend banner carousel, whose items are either BannerInfo or NativeADDataRef.
 * Both kinds are shown as center-cropped ImageViews loaded through Universal Image Loader with the
 * same placeholder option. Banner clicks go to a listener built by
 * RecommendFragment.createBannerClickListener, while ad items report exposure against the
 * fragment's bannerView and get a NativeAdClickListener.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.domain.BannerInfo;
import com.iflytek.ichang.utils.BaseListAdapter;
import com.iflytek.ichang.utils.ViewUtils;
import com.zendarel.voiceads.NativeADDataRef;

/**
 * <p/>
 * 轮播图适配器
 */
final class RecommendItemAdapter extends BaseListAdapter<Object> {
  final RecommendFragment fragment;

  /**
   * The private constructor is reached only through the two-argument one below, which ignores its
   * byte argument.
   */
  private RecommendItemAdapter(RecommendFragment recommendFragment) {
    fragment = recommendFragment;
  }

  RecommendItemAdapter(RecommendFragment recommendFragment, byte marker) {
    this(recommendFragment);
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    Object localObject = getItem(paramInt);
    if ((localObject instanceof BannerInfo)) {
      BannerInfo localBannerInfo = (BannerInfo) localObject;
      // A recycled view is reused as is and cast to ImageView; this holds because both branches
      // create only ImageViews.
      if (paramView == null) {
        paramView = new ImageView(fragment.getHostContext());
        ((ImageView) paramView).setScaleType(ImageView.ScaleType.CENTER_CROP);
      }
      ImageLoader.getInstance().displayImage(localBannerInfo.poster, (ImageView) paramView, ViewUtils.getImageOptions(2130838460));
      // The listener is replaced on every bind, so a recycled view never keeps the previous item's
      // click target.
      paramView.setOnClickListener(fragment.createBannerClickListener(paramInt, localBannerInfo));
    } else if ((localObject instanceof NativeADDataRef)) {
      NativeADDataRef localNativeADDataRef = (NativeADDataRef) localObject;
      if (paramView == null) {
        paramView = new ImageView(fragment.getHostContext());
        ((ImageView) paramView).setScaleType(ImageView.ScaleType.CENTER_CROP);
      }
      // Exposure is reported on every getView call for an ad item, so it repeats whenever the
      // adapter binds that position again.
      localNativeADDataRef.onExposured(fragment.bannerView);
      ImageLoader.getInstance().displayImage(localNativeADDataRef.getImage(), (ImageView) paramView, ViewUtils.getImageOptions(2130838460));
      paramView.setOnClickListener(new NativeAdClickListener(this, localNativeADDataRef));
    }
    // For any other item type the given view is returned unchanged, null included.
    return paramView;
  }
}
