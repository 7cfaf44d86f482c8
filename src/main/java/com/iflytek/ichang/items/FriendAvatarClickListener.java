/*
 * Opens the person center screen for the row's user when the avatar area is tapped, started for a
 * result with request code 1000 from the list activity.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.view.View.OnClickListener;

import com.iflytek.ichang.activity.user.PersonCenterActivity;

final class FriendAvatarClickListener implements OnClickListener {
	final FriendContactItem owner;
	final int userId;

	FriendAvatarClickListener(FriendContactItem friendContactItem, int userId) {
		this.owner = friendContactItem;
		this.userId = userId;
	}

	@Override public void onClick(View view) {
		PersonCenterActivity.startForResult(this.owner.activity, this.userId, 1000);
	}

}
