package com.iflytek.ichang.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh passes true to access$1800, unlike retry and refresh.
 */
final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final ChorusVieListActivity activity;

	PullRefreshListener(ChorusVieListActivity chorusVieListActivity) {
		this.activity = chorusVieListActivity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase refreshView) {
		ChorusVieListActivity.access$1800(this.activity, true);
	}
}
