/*
 * On click, logs an analytics event and opens the singer list for the "组合乐队" (groups and bands)
 * category in the activity's mode, passing one more code string along.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;

final class GroupSingerClickListener implements View.OnClickListener {
	final SingerSelectActivity activity;

	GroupSingerClickListener(SingerSelectActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public final void onClick(View view) {
		Analytics.onEvent("G009");
		SingersListActivity.start(activity, activity.mode, "组合乐队", "G0010");
	}
}
