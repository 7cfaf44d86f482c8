/*
 * Implements the library interface m for the dynamic list. Its a method ignores the view and
 * requests the latest dynamics with false and -1, the same call as the refresh click. It is
 * skipped while the controller is null.
 */
package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 拉动下拉刷新回调函数
 */
final class DynamicPullRefreshListener implements com.handmark.pulltorefresh.library.m<ListView> {
	final DynamicFragment fragment;
    DynamicPullRefreshListener(final DynamicFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void a(final PullToRefreshBase refreshView) {
		if (fragment.controller != null) {
			fragment.controller.requestLatestDynamics(false, -1);
		}
	}
}
