/*
 * On click, opens the search center in the singer-select activity's current mode.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

final class SingerSelectSearchClickListener implements View.OnClickListener {
	final SingerSelectActivity activity;

	SingerSelectSearchClickListener(SingerSelectActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public final void onClick(View view) {
		SearchCenterActivity.start(activity, activity.mode);
	}
}
