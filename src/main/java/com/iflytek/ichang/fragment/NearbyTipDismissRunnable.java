/*
 * Dismisses the nearby tip: it stores false under "find_nearby_tip_boolean", stops any animation
 * on the tip and sets it to GONE so it takes no layout space.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.utils.PreferenceUtils;

final class NearbyTipDismissRunnable implements Runnable {
	private final MainFindTabFragment fragment;

	NearbyTipDismissRunnable(MainFindTabFragment fragment) {
		this.fragment = fragment;
	}

	public final void run() {
		PreferenceUtils.getSharedInstance().putBoolean("find_nearby_tip_boolean", false);
		this.fragment.tipText.clearAnimation();
		this.fragment.tipText.setVisibility(View.GONE);
	}
}
