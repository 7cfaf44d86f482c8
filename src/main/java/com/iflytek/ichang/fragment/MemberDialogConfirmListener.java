/*
 * When the dialog action fires, hides the member list footer, shows the loading state and requests
 * the member page at the fragment's current page again.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

final class MemberDialogConfirmListener implements ActionListener {
	private final KTVRoomDetailMemberFragment fragment;

	MemberDialogConfirmListener(KTVRoomDetailMemberFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAction() {
		this.fragment.pullToRefreshList.setFooterVisible(false);
		this.fragment.showLoading();
		this.fragment.requestPage();
	}
}
