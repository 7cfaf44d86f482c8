/*
 * Click handler that passes the fragment's room to the member search screen, behaving exactly like
 * the other two member search click listeners.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.SearchKRoomActivity;

final class MemberSearchClickListenerSecond implements View.OnClickListener {
	private final KTVRoomDetailMemberFragment fragment;

	MemberSearchClickListenerSecond(KTVRoomDetailMemberFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		SearchKRoomActivity.openMemberSearch(this.fragment.room);
	}
}
