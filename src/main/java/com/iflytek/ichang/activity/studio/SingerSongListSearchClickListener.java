package com.iflytek.ichang.activity.studio;

import android.view.View;

final class SingerSongListSearchClickListener implements View.OnClickListener {
	final SingerSongListActivity activity;

	SingerSongListSearchClickListener(SingerSongListActivity singersonglistactivity) {
		activity = singersonglistactivity;
		
	}

	@Override
	public final void onClick(View view) {
		// Search opens in the same mode as this screen.
		SearchCenterActivity.start(activity, activity.mode);
	}
}
