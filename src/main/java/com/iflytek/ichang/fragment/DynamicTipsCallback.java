/*
 * Lays out a tip once ShowTipsView reports the app and anchor bounds. An arrow is aligned to the
 * anchor, then an inflated dismiss item is aligned to the app bounds and closed by
 * DynamicTipsClickListener.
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
 * 提示框的坐标计算完成回调
 */
final class DynamicTipsCallback implements TipsPositionCallback {
	final DynamicFragment fragment;
	/**
	 * Vertical offset in pixels, supplied by the creator and passed negated to alignView for the
	 * dismiss item.
	 */
	final int offset;
    DynamicTipsCallback(final DynamicFragment fragment, final int offset){
		this.fragment = fragment;
		this.offset = offset;
	}
	
	@Override
	public final void onPositionChanged(final ShowTipsView tipsView, final Rect appBounds, final Rect anchorBounds) {
		// 箭头
		final ImageView arrowImage = new ImageView(fragment.getHostContext());
		arrowImage.setBackgroundResource(0);
		arrowImage.setImageResource(R.drawable.show_tip_arrow_zhong);
		// The horizontal shift is 38 dp converted for the density. The vertical shift is minus
		// half the anchor height, so a 100 px anchor gives -50.
		tipsView.alignView(arrowImage, anchorBounds, 288, HashUtils.dip2px(fragment.getHostContext(), 38f), -anchorBounds.height() / 2);
		tipsView.addView(arrowImage);
		// 我知道了
		final View imageView = LayoutInflater.from(fragment.getHostContext()).inflate(R.layout.dynamic_tip_item, null);
		imageView.setOnClickListener(new DynamicTipsClickListener(this, tipsView));
		tipsView.alignView(imageView, appBounds, 1040, 0, -offset);
		tipsView.addView(imageView);
	}
}
