/*
 * On click, asks the rank fragment to reload its first page; the clicked view is not inspected.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class RankOptionClickListener implements View.OnClickListener {
	private final KTVRoomDetailRankFragment fragment;

	RankOptionClickListener(KTVRoomDetailRankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.reloadFirstPage();
	}
}
