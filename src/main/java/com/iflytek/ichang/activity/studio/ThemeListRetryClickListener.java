/*
 * Click handler that resets the theme list's page state and then calls loadThemes, the same two
 * steps that pull-to-refresh takes.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

final class ThemeListRetryClickListener implements View.OnClickListener {
	
	final ThemeListActivity activity;
	
	ThemeListRetryClickListener(ThemeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		ThemeListActivity.resetPage(activity);
		activity.loadThemes();
	}
}
