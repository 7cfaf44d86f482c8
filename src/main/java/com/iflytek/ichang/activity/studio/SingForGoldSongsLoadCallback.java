/*
 * Handles the song list response on the UI thread, doing nothing once the activity is finishing,
 * and otherwise dismissing its dialog first. A success with a non-empty list replaces the
 * activity's songs, calls access$2100 and keeps the screen open. A null or empty list, a failure
 * while offline, or any other failure each shows a toast, and every one of these paths then
 * finishes the activity.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

import java.util.List;

final class SingForGoldSongsLoadCallback implements UiResultCallback {
	final SingForGoldSongsActivity activity;

	SingForGoldSongsLoadCallback(SingForGoldSongsActivity singforgoldsongsactivity) {
		activity = singforgoldsongsactivity;
		
	}

	@Override
	public final void resultUI(VolleyError volleyerror, ApiResponse apiResponse) {
		if (!activity.isFinishing()) {
			activity.dismissDialog();
			if (apiResponse.result.isSuccess()) {
				List songs = apiResponse.result.getListBody(Song.class);
				if (songs != null && !songs.isEmpty()) {
					activity.songs.clear();
					activity.songs.addAll(songs);
					SingForGoldSongsActivity.access$2100(activity);
					return;
				} else {
					ToastUtils.show(0x7f080268);
				}
			} else if (!NetworkUtils.getInstance(activity.context).isAvailable()) {
				ToastUtils.show(0x7f0800dc);
			} else {
				ToastUtils.show(0x7f080268);
			}
			activity.finish();
		}
	}
}
