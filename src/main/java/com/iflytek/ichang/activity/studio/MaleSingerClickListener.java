/*
 * On click, logs an analytics event and opens the singer list for the "男歌手" (male singers)
 * category in the activity's mode, passing one more code string along.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;

final class MaleSingerClickListener implements View.OnClickListener {
	final SingerSelectActivity activity;

	MaleSingerClickListener(SingerSelectActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public final void onClick(View view) {
		Analytics.onEvent("G005");
		SingersListActivity.start(activity, activity.mode, "男歌手", "G006");
	}
}
