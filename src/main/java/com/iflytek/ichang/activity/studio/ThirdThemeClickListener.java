/*
 * Logs an analytics event and opens the third theme (index 2) of the select-song screen's theme
 * list; with two or fewer entries the click does nothing.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;

final class ThirdThemeClickListener implements View.OnClickListener {

	final SelectSongActivity activity;

	ThirdThemeClickListener(SelectSongActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.themeList.size() > 2) {
			Analytics.onEvent("");
			activity.openTheme(activity.themeList.get(2));
		}
	}
}
