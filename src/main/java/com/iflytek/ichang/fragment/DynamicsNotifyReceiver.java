/*
 * Passes a stored count of new dynamics to the home tab fragment whenever a broadcast with action
 * "dynamic_notify_timer" arrives, and ignores all other actions.
 */
package com.iflytek.ichang.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ihou.chang.app.IchangApplication;

final class DynamicsNotifyReceiver extends BroadcastReceiver {
	private final MainHomeTabFragment fragment;

	DynamicsNotifyReceiver(MainHomeTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("dynamic_notify_timer".equals(intent.getAction())) {
			IchangApplication.getAppContext();
			// Reads the count saved under "new_dynamics_count", so when nothing is stored the
			// fragment receives 0.
			int dynamicsCount = PreferenceUtils.getInstance().getInt("new_dynamics_count", 0);
			this.fragment.setUnreadCount(dynamicsCount);
		}
	}
}
