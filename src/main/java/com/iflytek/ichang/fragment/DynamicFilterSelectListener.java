/*
 * Maps a clicked filter position to a FilterType, sets it on the controller, and resets the
 * dynamic list.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.domain.controller.DynamicController.FilterType;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.ItemClickCallback;

/**
 * 过滤器选择变化回调
 */
final class DynamicFilterSelectListener implements ItemClickCallback {
	final DynamicFragment fragment;
    DynamicFilterSelectListener(final DynamicFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onClickItem(final View view, final int pos, final Object sp) {
		// When the user is logged out, a click changes nothing.
		if (UserManager.getInstance().isLogin()) {
			final FilterType[] types = FilterType.values();
			// Positions outside the FilterType values, such as -1, are ignored, so the filter and
			// list stay unchanged.
			if (pos < 0 || pos >= types.length) {
				return;
			}
			fragment.controller.setFilterType(FilterType.values()[pos]);
			fragment.resetList();
		}
	}
}
