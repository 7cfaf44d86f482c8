/*
 * Click handler that opens SearchCenterActivity with the theme song screen's mode field.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

final class ThemeSongSearchClickListener implements View.OnClickListener {
	
	final ThemeSongListActivity activity;
	
	ThemeSongSearchClickListener(ThemeSongListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		SearchCenterActivity.start(activity, activity.mode);
	}
}
