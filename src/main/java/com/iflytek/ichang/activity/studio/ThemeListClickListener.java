/*
 * Logs an analytics event and opens ThemeListActivity from the select-song screen, passing on the
 * screen's current mode value.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;

/**
 * 打开主题列表
 * 
 */

final class ThemeListClickListener implements View.OnClickListener {

	final SelectSongActivity activity;

	ThemeListClickListener(SelectSongActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Analytics.onEvent("");
		ThemeListActivity.start(activity, activity.mode);
	}
}
