/*
 * Lays out the filter tip once ShowTipsView reports the app and anchor bounds. An arrow is aligned
 * to the anchor, then an inflated dismiss item is aligned to the app bounds. The dismiss item's
 * click handler receives the computed vertical offset.
 */
package com.iflytek.ichang.fragment;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.ichang.utils.HashUtils;
import com.iflytek.ichang.views.ShowTipsView;
import com.iflytek.ichang.views.TipsPositionCallback;
import com.iflytek.ihou.chang.app.R;

/**
 * 过滤器提示的坐标计算完成回调
 */
final class DynamicFilterTipsCallback implements TipsPositionCallback {
	final DynamicFragment fragment;
    DynamicFilterTipsCallback(final DynamicFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onPositionChanged(final ShowTipsView tipsView, final Rect appBounds, final Rect anchorBounds) {
		// 箭头
		final ImageView arrowImage = new ImageView(fragment.getHostContext());
		arrowImage.setBackgroundResource(0);
		arrowImage.setImageResource(R.drawable.show_tip_arrow_wu);
		// Both offsets are given in dp, converted to pixels for the current density, and passed
		// negated to alignView.
		final int xOffset = HashUtils.dip2px(fragment.getHostContext(), 46f);
		final int arrowOffset = HashUtils.dip2px(fragment.getHostContext(), 25f);
		tipsView.alignView(arrowImage, anchorBounds, 384, -xOffset, -arrowOffset);
		tipsView.addView(arrowImage);
		// 点击我知道了之后，继续刷新
		final int top = appBounds.bottom - anchorBounds.bottom - arrowImage.getMeasuredHeight() - arrowOffset;
		// 我知道了
		final View imageView = LayoutInflater.from(fragment.getHostContext()).inflate(R.layout.dynamic_tip_item, null);
		imageView.setOnClickListener(new DynamicFilterTipsClickListener(this, tipsView, top));
		tipsView.alignView(imageView, appBounds, 1040, 0, -top);
		tipsView.addView(imageView);
	}
}
