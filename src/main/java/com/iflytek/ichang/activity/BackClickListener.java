/*
 * Back button handler for ChorusVieListActivity: reports the analytics event JCHC_01, then
 * finishes the screen.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;

final class BackClickListener implements View.OnClickListener {
	final ChorusVieListActivity activity;

	BackClickListener(ChorusVieListActivity chorusVieListActivity) {
		this.activity = chorusVieListActivity;
	}

	@Override
	public final void onClick(View v) {
		Analytics.onEvent("JCHC_01");
		this.activity.finish();
	}
}
