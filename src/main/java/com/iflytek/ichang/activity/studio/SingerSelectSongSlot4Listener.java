/*
 * On click, hands recentSongs entry 4 to the activity's access$1900; get(4) throws if fewer than
 * five songs exist.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.domain.studio.Song;

final class SingerSelectSongSlot4Listener implements View.OnClickListener {
	final SingerSelectActivity activity;

	SingerSelectSongSlot4Listener(SingerSelectActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public final void onClick(View view) {
		SingerSelectActivity.access$1900(activity, (Song) activity.recentSongs.get(4));
	}
}
