/*
 * Share callback for invites: onStart does nothing, and onComplete shows a short success toast
 * through the owner's context.
 */
package com.iflytek.ichang.items;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

final class InviteShareListener implements SnsPostListener {
	final InviteContactItem owner;

	InviteShareListener(InviteContactItem inviteContactItem) {
		this.owner = inviteContactItem;
	}

	@Override public void onStart() {
	}

	@Override public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
		// Only code 200 produces the toast; any other code passes silently.
		if (eCode == 200) {
			Toast.makeText(this.owner.context, "邀请成功", 0).show();
		}
	}

}
