/*
 * On click, hides the footer, shows loading and requests the rank page the fragment currently
 * points to, the same steps the dialog confirm listener takes.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class RankRetryClickListener implements View.OnClickListener {
	private final KTVRoomDetailRankFragment fragment;

	RankRetryClickListener(KTVRoomDetailRankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.pullToRefreshList.setFooterVisible(false);
		this.fragment.showLoading();
		this.fragment.requestPage();
	}
}
