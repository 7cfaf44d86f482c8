/*
 * Implements the library interface m for the same-city list. Its a method ignores the view it
 * receives and calls loadData(true), the same flag the refresh click passes.
 */
package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ChorusSameCityPullRefreshListener implements com.handmark.pulltorefresh.library.m<ListView> {
	final ChorusSameCityFragment fragment;
    ChorusSameCityPullRefreshListener(final ChorusSameCityFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void a(final PullToRefreshBase<ListView> refreshView) {
		fragment.loadData(true);
	}
}
