/*
 * Click handler on the theme song screen that opens song selection through
 * KTVRoomSongEditActivity.startSelectSongs, with the activity as the starting context.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.activity.KTVRoomSongEditActivity;

final class ThemeSongEditClickListener implements View.OnClickListener {
	
	final ThemeSongListActivity activity;
	
	ThemeSongEditClickListener(ThemeSongListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		KTVRoomSongEditActivity.startSelectSongs(activity);
	}
}
