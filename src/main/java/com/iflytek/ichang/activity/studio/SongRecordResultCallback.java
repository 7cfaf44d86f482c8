/*
 * Result callback from the song record activity; resultUI ignores both the error and the response,
 * so a reply has no effect on the screen.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

final class SongRecordResultCallback implements UiResultCallback {
	final SongRecordActivity activity;

	SongRecordResultCallback(SongRecordActivity songrecordactivity) {
		activity = songrecordactivity;
		
	}

	@Override
	public final void resultUI(VolleyError volleyerror, ApiResponse apiResponse) {
	}
}
