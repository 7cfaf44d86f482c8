/*
 * Both member callbacks, a member click and an item click, open the person center for the member's
 * uid from the host activity, so either tap leads to the same screen.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.MemberItemListener;
import com.iflytek.ichang.domain.KRoomMember;

final class MemberItemClickListener implements MemberItemListener {
	private final KTVRoomDetailMemberFragment fragment;

	MemberItemClickListener(KTVRoomDetailMemberFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onMemberClick(KRoomMember member) {
		PersonCenterActivity.start(this.fragment.getHostActivity(), member.uid);
	}

	@Override
	public final void onMemberItemClick(KRoomMember member) {
		PersonCenterActivity.start(this.fragment.getHostActivity(), member.uid);
	}
}
