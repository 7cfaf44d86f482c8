/*
 * Routes the pull-to-refresh gesture on the follows ListView to the fragment's refresh method; the
 * pulled view is ignored, so every refresh event makes the same call.
 */
package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class FollowsPullUpListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	private final MyFollowsListFragment fragment;

	FollowsPullUpListener(MyFollowsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		this.fragment.refresh();
	}
}
