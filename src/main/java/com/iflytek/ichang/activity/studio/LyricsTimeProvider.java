/*
 * Gives the lyrics view the preview player's current position, shifted by the record start time
 * when that time is positive.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.ui.view.lyrics.PositionProvider;

// 提供当前播放歌词位置

final class LyricsTimeProvider implements PositionProvider {
	final RecordTuneActivity activity;

	LyricsTimeProvider(RecordTuneActivity a){
		this.activity = a;
	}
	
	
	public final long getPosition() {
		if (activity.startRecordTime <= 0 || activity.previewPlayer == null) {
			// With no player the result is 0; on the other path, a start of 5000 with the player
			// at 1200 gives 6200.
			return activity.previewPlayer != null ? (long) activity.previewPlayer.getCurrentPosition() : 0L;
		}

		return (activity.startRecordTime + ((long) activity.previewPlayer.getCurrentPosition()));
	}
}
