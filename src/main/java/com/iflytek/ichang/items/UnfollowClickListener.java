/*
 * Click handler for a followed contact's button that passes the bound user id to
 * FriendContactItem.unfollow.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.view.View.OnClickListener;

final class UnfollowClickListener implements OnClickListener {
	final FriendContactItem owner;
	final int userId;

	UnfollowClickListener(FriendContactItem item, int userId) {
		this.owner = item;
		this.userId = userId;
	}

	@Override public void onClick(View view) {
		this.owner.unfollow(this.userId);
	}

}
