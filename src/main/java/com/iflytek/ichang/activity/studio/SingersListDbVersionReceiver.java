/*
 * Reacts to any broadcast it receives, but only while the activity has not yet checked the version
 * and a network connection exists. In that case it calls the activity's access$2300 and asks
 * SingerDatabaseManager to check the artist database version.
 */
package com.iflytek.ichang.activity.studio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.ichang.domain.controller.SingerDatabaseManager;
import com.iflytek.ichang.utils.NetworkUtils;

final class SingersListDbVersionReceiver extends BroadcastReceiver {
	final SingersListActivity activity;

	SingersListDbVersionReceiver(SingersListActivity singerslistactivity) {
		activity = singerslistactivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!activity.versionChecked && NetworkUtils.isConnected(context)) {
			SingersListActivity.access$2300(activity);
			SingerDatabaseManager.getInstance().requestCheckArtistDbVersion();
		}
	}
	
}
