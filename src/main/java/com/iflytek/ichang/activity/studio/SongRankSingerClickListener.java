/*
 * Logs an analytics event and opens the singer song list for the rank's song. The display name
 * comes from song.artist through a static helper. When subIrc is nonzero and cUser exists, the
 * cUser nickname replaces it.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;

final class SongRankSingerClickListener implements View.OnClickListener {
	final SongRankActivity activity;

	SongRankSingerClickListener(SongRankActivity songrankactivity) {
		activity = songrankactivity;
		
	}

	@Override
	public final void onClick(View view) {
		Analytics.onEvent("DQ006");
		String display_name = SongRankActivity.access$1400(activity.song.artist);
		SongRankActivity songrankactivity = activity;
		if (activity.song.subIrc != 0 && activity.song.cUser != null) {
			display_name = activity.song.cUser.nickname;
		}
		SingerSongListActivity.start(activity, activity.mode, display_name, activity.song.singerHead, "G006");
	}
}
