/*
 * Applies one page of a singer's songs to the activity and reports the paging state. On success,
 * page 1 first clears the list, and the returned songs pass through a static helper before they
 * are appended. The adapter is refreshed in every case, and pageHelper is told whether more data
 * exists.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;

import java.util.List;

final class SingerSongListResultCallback implements ImmediateResultCallback {
	final SingerSongListActivity activity;

	SingerSongListResultCallback(SingerSongListActivity singersonglistactivity) {
		activity = singersonglistactivity;
		
	}

	@Override
	public final void resultUI(VolleyError volleyerror, ApiResponse apiResponse) {
		boolean isHasMore = true;
		activity.loadingView.setVisibility(View.GONE);
		if (apiResponse.result.isSuccess()) {
			if (activity.pageIndex == 1) {
				activity.songs.clear();
			}
			List songs = apiResponse.result.getListBody(Song.class);
			if (songs != null) {
				SingerSongListActivity.access$1800(songs);
				activity.songs.addAll(songs);
			}
			if (!apiResponse.fromCache) {
				// A cached reply leaves pageIndex as it was, so the network reply that follows
				// fills the same page again; on page 1 it clears the cached rows first.
				activity.pageIndex = activity.pageIndex + 1;
			}
		}
		activity.adapter.notifyDataSetChanged();
		if (apiResponse.result.isNotData()) {
			isHasMore = false;
		}
		activity.pageHelper.onLoadFinished(isHasMore, activity.pageIndex, activity.songs.size(), null);
	}
}
