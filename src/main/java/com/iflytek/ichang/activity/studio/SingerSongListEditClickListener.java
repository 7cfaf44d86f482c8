/*
 * On click, calls KTVRoomSongEditActivity.startSelectSongs with the singer song list activity as
 * its context.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.activity.KTVRoomSongEditActivity;

final class SingerSongListEditClickListener implements View.OnClickListener {
	final SingerSongListActivity activity;

	SingerSongListEditClickListener(SingerSongListActivity singersonglistactivity) {
		activity = singersonglistactivity;
		
	}

	@Override
	public final void onClick(View view) {
		KTVRoomSongEditActivity.startSelectSongs(activity);
	}
}
