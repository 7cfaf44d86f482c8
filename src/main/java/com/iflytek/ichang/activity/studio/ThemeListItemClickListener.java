/*
 * Opens ThemeSongListActivity for the tapped theme and passes the theme list's mode along.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.ThemeInfo;

final class ThemeListItemClickListener implements AdapterView.OnItemClickListener {
	
	final ThemeListActivity activity;
	
	ThemeListItemClickListener(ThemeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long index) {
		// The row position is used directly as an index into activity.themes.
		ThemeInfo theme = activity.themes.get(position);
		
		ThemeSongListActivity.start(activity, activity.mode, theme);
	}
}
