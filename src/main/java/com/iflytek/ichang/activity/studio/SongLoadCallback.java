/*
 * Stores the song returned by a successful song info request. A missing song body closes the
 * activity. Otherwise any cUser body is saved and its uid becomes the song's chorus uid, then the
 * song is saved and set on the activity. A failed reply is ignored, leaving the activity's song
 * unchanged.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResult;
import com.iflytek.ichang.utils.DatabaseUtils;

/**
 * 歌曲信息请求结果回调
 */
final class SongLoadCallback implements HttpCallback {
	final MvRecordActivity activity;

	SongLoadCallback(MvRecordActivity a){
		this.activity = a;

	}
	
	@Override
	public void result(VolleyError error, HttpResult response) {
		if (response.reply.isSuccess()) {
			Song song = response.reply.getBody(Song.class);
			if (song == null) {
				activity.finish();
			} else {
				BaseUserInfo baseUserInfo = response.reply.getBody("cUser", BaseUserInfo.class);
				if (baseUserInfo != null) {
					DatabaseUtils.instance.save(baseUserInfo);
					song.chorusUid = baseUserInfo.uid;
				}
				DatabaseUtils.instance.save(song);
				activity.song = song;
			}
		}
	}
}
