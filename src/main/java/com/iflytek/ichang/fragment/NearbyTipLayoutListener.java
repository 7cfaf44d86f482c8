/*
 * Shows the nearby tip once the find tab is laid out: it aligns the tip to the nearby text, makes
 * it visible and starts its animation 200 ms later.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

import com.iflytek.ichang.utils.LoginUtils;

final class NearbyTipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	/**
	 * Left package-visible so the posted hide runnable can reach the fragment.
	 */
	final MainFindTabFragment fragment;

	NearbyTipLayoutListener(MainFindTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void onGlobalLayout() {
		// Removed first, so the tip is placed only on the first layout pass.
		this.fragment.nearbyText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		LoginUtils.alignTip(this.fragment.tipText, this.fragment.nearbyText);
		this.fragment.tipText.setVisibility(View.VISIBLE);
		this.fragment.tipText.postDelayed(new NearbyTipHideRunnable(this), 200L);
	}
}
