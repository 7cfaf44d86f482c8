/*
 * Logs an analytics event and opens the fourth theme (index 3) of the select-song screen's theme
 * list; with three or fewer entries the click does nothing.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;

final class FourthThemeClickListener implements View.OnClickListener {

	final SelectSongActivity activity;

	FourthThemeClickListener(SelectSongActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.themeList.size() > 3) {
			Analytics.onEvent("");
			activity.openTheme(activity.themeList.get(3));
		}
	}
}
