/*
 * Opens the member search for the fragment's room on click; the room is read at click time, so a
 * room set after wiring is the one searched.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.SearchKRoomActivity;

final class MemberSearchClickListenerAlt implements View.OnClickListener {
	private final KTVRoomDetailMemberFragment fragment;

	MemberSearchClickListenerAlt(KTVRoomDetailMemberFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		SearchKRoomActivity.openMemberSearch(this.fragment.room);
	}
}
