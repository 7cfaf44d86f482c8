/*
 * ActionListener that reloads the chorus list through loadWorks(false), like RefreshClickListener.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.ActionListener;

final class RetryListener implements ActionListener {
	final ChorusVieListActivity activity;

	RetryListener(ChorusVieListActivity chorusVieListActivity) {
		this.activity = chorusVieListActivity;
	}

	@Override
	public final void onAction() {
		this.activity.loadWorks(false);
	}
}
