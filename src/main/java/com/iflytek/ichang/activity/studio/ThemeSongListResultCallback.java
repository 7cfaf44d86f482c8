/*
 * Merges one page of songs into ThemeSongListActivity. It hides the loading view, clears the list
 * on page 1, filters and appends the fetched songs, and advances the page only for responses not
 * taken from cache. It always refreshes the adapter and reports the page, the song count and
 * whether more data may follow to the loader.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;

import java.util.List;

final class ThemeSongListResultCallback implements ImmediateResultCallback {
	
	final ThemeSongListActivity activity;
	
	ThemeSongListResultCallback(ThemeSongListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void resultUI(VolleyError error, ApiResponse response) {
		activity.loadingView.setVisibility(View.GONE);
		
		if (response.result.isSuccess()) {
			// Clearing happens before the null check, so a successful page 1 with no list body
			// leaves the list empty.
			if (activity.page == 1) {
				activity.songs.clear();
			}
			
			List<Song> songList = response.result.getListBody(Song.class);
			if (songList != null) {
				ThemeSongListActivity.filterSongs(songList);
				activity.songs.addAll(songList);
			}
			
			if (!response.fromCache) {
				activity.page++;
			}
		} else if (response.result.isNotData()) {
			ThemeSongListActivity.showNoData(activity);
		}
		activity.adapter.notifyDataSetChanged();		
		
		// Reports false only for a no-data result; other failures still report true.
		activity.loader.onLoaded(response.result.isNotData() ? false : true, activity.page, activity.songs.size(), null);
	}
}
