/*
 * On click, calls the rank fragment's refresh without touching the footer or the loading state
 * that the retry listener sets.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class RankRefreshClickListener implements View.OnClickListener {
	private final KTVRoomDetailRankFragment fragment;

	RankRefreshClickListener(KTVRoomDetailRankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.refresh();
	}
}
