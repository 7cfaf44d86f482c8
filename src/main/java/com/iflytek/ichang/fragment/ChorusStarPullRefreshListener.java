/*
 * Implements the library interface m for the star list. Its a method ignores the refresh view and
 * calls loadData(true), like the star refresh click.
 */
package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ChorusStarPullRefreshListener implements com.handmark.pulltorefresh.library.m<ListView> {
	final ChorusStarFragment fragment;
    ChorusStarPullRefreshListener(final ChorusStarFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void a(final PullToRefreshBase<ListView> refreshView) {
		fragment.loadData(true);
	}
}
