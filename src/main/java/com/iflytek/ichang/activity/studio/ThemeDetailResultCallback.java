/*
 * Applies a theme-detail response to ThemeSongListActivity. On success it copies the poster, name
 * and description into the activity's theme, sets the title, loads the poster and fills the
 * description. Whatever the result, it ends with setLoadingState(true).
 */
package com.iflytek.ichang.activity.studio;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;

final class ThemeDetailResultCallback implements ImmediateResultCallback {
	
	final ThemeSongListActivity activity;
	
	ThemeDetailResultCallback(ThemeSongListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void resultUI(VolleyError error, ApiResponse response) {
		if (response.result.isSuccess()) {
			activity.theme.poster = response.result.getBodyValue("posterBig");
			activity.theme.name = response.result.getBodyValue("name");
			activity.theme.desc = response.result.getBodyValue("desc");
			
			// The title and poster are only updated when the response supplied that value.
			if (activity.theme.name != null) {
				activity.setTitleText(activity.theme.name);
			}
			if (activity.theme.poster != null) {
				ImageLoader.getInstance().displayImage(activity.theme.poster, activity.posterView, activity.displayOptions);
			}
			// A null description is shown as an empty string.
			activity.descView.setText(activity.theme.desc == null ? "" : "" + activity.theme.desc);
		}
		// Also runs after a failed response, so the loading state is switched either way.
		activity.setLoadingState(true);
	}
}
