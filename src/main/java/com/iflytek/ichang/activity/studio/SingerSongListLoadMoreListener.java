/*
 * When the attached view fires its action, calls the activity's access$2500, the same hook the
 * refresh click listener calls.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.views.ActionListener;

final class SingerSongListLoadMoreListener implements ActionListener {
	final SingerSongListActivity activity;

	SingerSongListLoadMoreListener(SingerSongListActivity singersonglistactivity) {
		activity = singersonglistactivity;
		
	}

	@Override
	public final void onAction() {
		SingerSongListActivity.access$2500(activity);
	}
}
