/*
 * Logs an analytics event and opens the first theme (index 0) of the select-song screen's theme
 * list, but only when StringUtils.isNotEmpty reports the list as non-empty.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.StringUtils;

final class FirstThemeClickListener implements View.OnClickListener {

	final SelectSongActivity activity;

	FirstThemeClickListener(SelectSongActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (StringUtils.isNotEmpty(activity.themeList)) {
			Analytics.onEvent("");
			activity.openTheme(activity.themeList.get(0));
		}
	}
}
