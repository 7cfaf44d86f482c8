/*
 * Bridges the pull-to-refresh widget's refresh event to ChorusVieListActivity.loadWorks. The
 * refreshView argument is not used.
 */
package com.iflytek.ichang.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh passes true to loadWorks, unlike retry and refresh.
 */
final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final ChorusVieListActivity activity;

	PullRefreshListener(ChorusVieListActivity chorusVieListActivity) {
		this.activity = chorusVieListActivity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase refreshView) {
		this.activity.loadWorks(true);
	}
}
