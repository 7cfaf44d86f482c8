/*
 * Handles the server's answer to the chorus lyric screen's song check: success moves on to lyric
 * preparation, status -201 is recorded locally, and any other status shows a network hint; every
 * failing path reports load failure -2 to the activity.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.studio.SongAttach;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * 点击下一步
 * 
 */
final class ChorusLrcSongCheckCallback implements UiResultCallback {

	final SelectChorusLrcActivity activity;
	final String songId;
	
	ChorusLrcSongCheckCallback(SelectChorusLrcActivity activity, String songId) {
		this.activity = activity;
		this.songId = songId;
	}

	@Override
	public void resultUI(VolleyError error, ApiResponse response2) {
		activity.dismissDialog();
		if (response2.data.isSuccess()) {
			// A successful response is not enough on its own, because activity.song must already
			// hold the song.
			if (activity.song == null) {
				ToastUtils.showText("歌曲不存在！");
				activity.onLoadFailed(-2);
				return;
			}
			activity.prepareLyrics();
		} else if (response2.data.status == -201) {// 歌曲不存在
			// Saving a SongAttach keyed by songId with isGone set to 1 records this song locally
			// as gone.
			SongAttach songAttach = new SongAttach();
			songAttach.uuid = songId;
			songAttach.isGone = 1;
			DatabaseUtils.instance.saveOrUpdate(songAttach);
			activity.onLoadFailed(-2);
			SongRecordActivity.postWithDefaultDelay(activity.handler);
		} else {
			ToastUtils.showText("请检查你的网络连接!");
			activity.onLoadFailed(-2);
		}
	}
}
