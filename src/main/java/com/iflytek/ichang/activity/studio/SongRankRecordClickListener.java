/*
 * On click, logs an analytics event and launches the song record screen for the rank's song in the
 * activity's mode. It uses the activity at the top of ActivityStack as the starting context, not
 * this activity.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.analytics.Analytics;

final class SongRankRecordClickListener implements View.OnClickListener {
	final SongRankActivity activity;

	SongRankRecordClickListener(SongRankActivity songrankactivity) {
		activity = songrankactivity;
		
	}

	@Override
	public final void onClick(View view) {
		Analytics.onEvent("DQ002");
		SongRecordActivity.launchWithMode(ActivityStack.getInstance().peekTop(), activity.song.uuid, activity.mode, activity.song);
	}
}
