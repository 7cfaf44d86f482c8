/*
 * When the dialog action fires, hides the rank list footer, shows loading and requests the works
 * page the fragment's page field points to.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

final class RankDialogConfirmListener implements ActionListener {
	private final KTVRoomDetailRankFragment fragment;

	RankDialogConfirmListener(KTVRoomDetailRankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAction() {
		this.fragment.pullToRefreshList.setFooterVisible(false);
		this.fragment.showLoading();
		this.fragment.requestPage();
	}
}
