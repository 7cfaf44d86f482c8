/*
 * Click handler for the invite area: it logs an event, then either starts login for a logged-out
 * user or opens the friend picker with the current invitee list.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.controller.UserManager;

final class InviteFriendsClickListener implements View.OnClickListener {
	final PublishWorksActivity activity;

	InviteFriendsClickListener(PublishWorksActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Analytics.onEvent("JRHC_011");
		if (!UserManager.getInstance().isLogin()) {
			// No picker is opened in this case, so the user must tap again after logging in.
			UserManager.getInstance().login();
		} else {
			InviteFriendsActivity.start(activity, activity.invitedUsers);
		}
	}
}
