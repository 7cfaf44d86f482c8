/*
 * Click handler that opens SearchCenterActivity and passes the theme list's mode field.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

final class ThemeListSearchClickListener implements View.OnClickListener {
	
	final ThemeListActivity activity;
	
	ThemeListSearchClickListener(ThemeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		SearchCenterActivity.start(activity, activity.mode);
	}
}
