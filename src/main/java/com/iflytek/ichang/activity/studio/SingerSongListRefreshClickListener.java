/*
 * On click, calls the activity's access$2500, the same hook the load-more action listener calls,
 * so both take one path.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

final class SingerSongListRefreshClickListener implements View.OnClickListener {
	final SingerSongListActivity activity;

	SingerSongListRefreshClickListener(SingerSongListActivity singersonglistactivity) {
		activity = singersonglistactivity;
		
	}

	@Override
	public final void onClick(View view) {
		SingerSongListActivity.access$2500(activity);
	}
}
