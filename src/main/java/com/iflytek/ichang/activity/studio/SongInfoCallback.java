/*
 * Stores the song info returned to the chorus lyric screen. On success the Song is saved, along
 * with its "cUser" chorus user when one is present, whose uid is copied into chorusUid before the
 * song is saved; the song then becomes activity.song. A success without a song finishes the
 * activity, and a failed response is ignored.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ResultListener;
import com.iflytek.ichang.utils.DatabaseUtils;

final class SongInfoCallback implements ResultListener {

	final SelectChorusLrcActivity activity;
	
	SongInfoCallback(SelectChorusLrcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void result(VolleyError error, ApiResponse response2) {
		if (response2.data.isSuccess()) {
			Song song = response2.data.getBody(Song.class);
			if (song == null) {
				activity.finish();
				return;
			}
			BaseUserInfo chorusInfo = response2.data.getBody("cUser", BaseUserInfo.class);
			if (chorusInfo != null) {
				DatabaseUtils.instance.saveOrUpdate(chorusInfo);
				song.chorusUid = chorusInfo.uid;
			}
			DatabaseUtils.instance.saveOrUpdate(song);
			activity.song = song;
		}
	}
}
