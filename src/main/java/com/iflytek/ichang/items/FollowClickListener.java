/*
 * Click handler for a contact row's follow button that passes the bound user id to
 * FriendContactItem.follow, which sends the request.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.view.View.OnClickListener;

final class FollowClickListener implements OnClickListener {

	final FriendContactItem owner;
	final int userId;

	FollowClickListener(FriendContactItem friendContactItem, int userId) {
		this.owner = friendContactItem;
		this.userId = userId;
	}

	@Override public void onClick(View view) {
		this.owner.follow(this.userId);
	}

}
