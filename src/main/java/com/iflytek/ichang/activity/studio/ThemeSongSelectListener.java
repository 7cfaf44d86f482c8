/*
 * Toggles a song in the application-wide selection when its row is checked. A song flagged
 * isSelected is removed if the selection holds it. An unflagged song is added when it is absent
 * and the count is at most 99; otherwise a toast shows. The return value says whether the
 * selection changed, and only then is the finish button updated.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.items.SongActionCallback;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.app.IchangApplication;

final class ThemeSongSelectListener implements SongActionCallback {
	
	final ThemeSongListActivity activity;
	
	ThemeSongSelectListener(ThemeSongListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean isChecked(Song song) {
		boolean isChecked;
		if (song.isSelected) {	// 已经加了标
			if (IchangApplication.getInstance().containsSong(song.uuid)) {
				IchangApplication.getInstance().removeSong(song.uuid);
				isChecked = true;
			} else {
				isChecked = false;
			}
		} else {				// 默认未加标
			if (!IchangApplication.getInstance().containsSong(song.uuid)) {
				// Allows up to 100 songs: with 99 held, the add makes 100; with 100 held, the add
				// is refused.
				if (IchangApplication.getInstance().getSongCount() <= 99) {
					IchangApplication.getInstance().addSong(song);
					isChecked = true;
				} else {
					ToastUtils.show(2131231055);
					isChecked = false;
				}
			} else {
				isChecked = false;
			}
		}
		
		if (isChecked) {
			activity.updateFinishButton();
		}
		
		return isChecked;
	}

	@Override
	public final void onSongRemoved(Song song) {
		
	}

	@Override
	public final boolean isSelectable(Song song) {
		// Every song reports as not selectable.
		return false;
	}
}
