/*
 * Applies one page of the room's friend list from the server to the fragment. On success the users
 * are shown and the page index moves on, while a no-data reply marks the end of the list. Any
 * other failure shows one of two toasts, chosen by whether the network is reachable, and then
 * reports the failed load.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

import java.util.List;

final class FriendListResultCallback implements UiResultCallback {
	private final KTVRoomDetailFriendFragment fragment;

	FriendListResultCallback(KTVRoomDetailFriendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void resultUI(VolleyError error, ApiResponse response) {
		if (response.entity.isSuccess()) {
			List<User> friends = response.entity.getListBody(User.class);
			// Friends are written out only when the fragment's loadedFromCache flag is false.
			if (!this.fragment.loadedFromCache) {
				this.fragment.saveFriends(friends);
			}
			KTVRoomDetailFriendFragment.displayFriends(this.fragment, friends);
			KTVRoomDetailFriendFragment.onFriendsLoaded(this.fragment);
			// The index is raised only after a page is shown, so a failed reply leaves it on the
			// same page and a retry asks for that page again.
			this.fragment.pageIndex++;
		} else if (response.entity.isNotData()) {
			KTVRoomDetailFriendFragment.onNoMoreFriends(this.fragment);
		} else {
			if (!NetworkUtils.isNetworkAvailable(this.fragment.getHostActivity()))
				ToastUtils.show(2131230940);
			else
				ToastUtils.show(2131230868);
			KTVRoomDetailFriendFragment.onFriendsLoadFailed(this.fragment);
		}
	}
}
