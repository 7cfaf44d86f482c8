/*
 * On click, hides the footer, shows loading and requests the member page at the fragment's current
 * page, the same steps the dialog confirm listener takes.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class MemberReloadClickListener implements View.OnClickListener {
	private final KTVRoomDetailMemberFragment fragment;

	MemberReloadClickListener(KTVRoomDetailMemberFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.pullToRefreshList.setFooterVisible(false);
		this.fragment.showLoading();
		this.fragment.requestPage();
	}
}
