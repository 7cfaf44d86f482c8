/*
 * Opens the works details screen for music that is or was playing. It uses the player's current
 * works if there are any. Otherwise it reloads the playlist and opens the last played uuid through
 * startWithoutAutoPlay. If neither exists, it opens NoMusicActivity.
 */
package com.iflytek.ichang.activity.studio;

import android.content.Context;
import android.view.View;

import com.iflytek.ichang.activity.NoMusicActivity;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.domain.PlayInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.service.MusicPlayer;
import com.iflytek.ichang.service.PlaybackBroadcaster;

final class SongRankPlayClickListener implements View.OnClickListener {
	final SongRankActivity activity;

	SongRankPlayClickListener(SongRankActivity songrankactivity) {
		activity = songrankactivity;
		
	}

	@Override
	public final void onClick(View view) {
		PlaybackBroadcaster.getInstance();
		WorksInfo worksinfo = MusicPlayer.getInstance().getCurrentWorks();
		if (worksinfo != null) {
			WorksDetailsActivity.startWithWorks(activity, worksinfo);
		} else {
			PlayInfo playinfo = MusicPlayer.getLastPlayInfo();
			// Saved play info whose uuid is null counts as no history and leads to
			// NoMusicActivity.
			if (playinfo != null && playinfo.uuid != null) {
				MusicPlayer.getInstance().loadPlaylist();
				WorksDetailsActivity.startWithoutAutoPlay(activity, playinfo.uuid);
			} else {
				NoMusicActivity.start((Context)activity);
			}
		}
	}
}
