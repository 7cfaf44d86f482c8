/*
 * Handles the song-info response for the record mode screen and ignores it once the activity is
 * finishing. It first removes pending message 1 and dismisses the dialog. On success it stores the
 * song, puts it into the intent as "SONG" and starts recording. A null song, status -201 or any
 * other failure finishes the activity.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * 查询歌曲信息
 *
 */
final class SelectRecordModeCallback implements UiResultCallback {

	final SelectRecordModeActivity activity;

	SelectRecordModeCallback(SelectRecordModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void resultUI(VolleyError error, ApiResponse response2) {
		if (!activity.isFinishing()) {
			activity.handler.removeMessages(1);
			activity.dismissDialog();
			if (response2.data.isSuccess()) {
				Song song = (Song) response2.data.getBody(Song.class);
				if (song == null) {
					ToastUtils.showText("歌曲不存在！");
					activity.finish();
					return;
				}
				// Whether to insert or update depends on whether activity.song was already set,
				// not on what the database holds.
				if (activity.song == null) {
					DatabaseUtils.instance.insert(song);
				} else {
					DatabaseUtils.instance.update(song);
				}
				activity.song = song;
				activity.getIntent().putExtra("SONG", activity.song);
				activity.startRecord();
			} else if (response2.data.status == -201) {// 歌曲不存在
				activity.finish();
				SongRecordActivity.postWithDefaultDelay(activity.handler);
			} else {
				ToastUtils.showText("请检查你的网络连接!");
				activity.finish();
			}
		}
	}
}
