/*
 * Applies one room member page from the server and ignores replies whose tag is not "kRoomMember".
 * On status 200, page 1 replaces the list, later pages are appended, and the page number advances.
 * Other statuses go first to the fragment's status handler. If it does not take them, no data
 * shows a toast on page 1 and ends the list on later pages, while other errors show a toast by
 * network state and report the failure.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoomMember;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

import java.util.List;

final class MemberListResultCallback implements UiResultCallback {
	private final KTVRoomDetailMemberFragment fragment;

	MemberListResultCallback(KTVRoomDetailMemberFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void resultUI(VolleyError error, ApiResponse response) {
		// This runs before the tag check, so page 1 switches tabs even when the reply is then
		// ignored.
		if (1 == this.fragment.page)
			this.fragment.switchToTab();
		if ("kRoomMember".equals((String) response.tag)) {
			if (200 == response.entity.status) {
				List<KRoomMember> membersList = response.entity.getListBody(KRoomMember.class);
				if (1 == this.fragment.page)
					this.fragment.setMembers(membersList);
				else
					this.fragment.addMembers(membersList);
				KTVRoomDetailMemberFragment.onMembersLoaded(this.fragment);
				// The page advances only on success, so a failed load retries the same page.
				this.fragment.page += 1;
			} else if (!this.fragment.handleStatusCode(response.entity.status)) {
				if (response.entity.isNotData())
					if (1 == this.fragment.page)
						ToastUtils.show(2131231004);
					else
						KTVRoomDetailMemberFragment.onNoMoreMembers(this.fragment);
				else {
					if (!NetworkUtils.isNetworkAvailable(this.fragment.getHostActivity()))
						ToastUtils.show(2131230940);
					else
						ToastUtils.show(2131230868);
					KTVRoomDetailMemberFragment.onMembersLoadFailed(this.fragment);
				}
			}
		}
	}
}
