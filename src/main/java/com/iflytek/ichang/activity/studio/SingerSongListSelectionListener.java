/*
 * Toggles a song in the application-wide song selection. It refreshes the activity's selected
 * count only when the selection actually changed, and it returns whether it did. isSelectable
 * always answers false.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.items.SongActionCallback;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.app.IchangApplication;

final class SingerSongListSelectionListener implements SongActionCallback {
	final SingerSongListActivity activity;

	SingerSongListSelectionListener(SingerSongListActivity singersonglistactivity) {
		activity = singersonglistactivity;
		
	}

	@Override
	public final boolean isChecked(Song song) {
		boolean isCheckSongSuccess = false;
		if (song.isSelected) {
			if (IchangApplication.getInstance().containsSong(song.uuid)) {
				IchangApplication.getInstance().removeSong(song.uuid);
				isCheckSongSuccess = true;
			}
		} else if (!IchangApplication.getInstance().containsSong(song.uuid)) {
			// Adds only while the count is at most 99, so the selection stops at 100 songs; at
			// 100, a further add shows a toast and returns false.
			if (IchangApplication.getInstance().getSongCount() <= 99) {
				IchangApplication.getInstance().addSong(song);
				isCheckSongSuccess = true;
			} else {
				ToastUtils.show(0x7f08014f);
			}
		}
		if (isCheckSongSuccess) {
			activity.refreshSelectedCount();
		}
		return isCheckSongSuccess;
	}

	@Override
	public final void onSongRemoved(Song obj) {
	}

	@Override
	public final boolean isSelectable(Song obj) {
		return false;
	}
}
