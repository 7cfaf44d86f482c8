/*
 * Click handler that reloads the chorus list through loadWorks(false), the same call RetryListener
 * makes.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final ChorusVieListActivity activity;

	RefreshClickListener(ChorusVieListActivity chorusVieListActivity) {
		this.activity = chorusVieListActivity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.loadWorks(false);
	}
}
