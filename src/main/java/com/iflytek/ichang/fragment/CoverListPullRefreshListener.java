/*
 * Implements the library interface m for the cover list. Its a method stops the host
 * HostTagActivity's view pager from scrolling, then calls loadData(true). CoverListResultCallback
 * makes the pager scrollable again when a result arrives.
 */
package com.iflytek.ichang.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.ichang.activity.HostTagActivity;
import com.iflytek.ichang.views.TouchListView;

final class CoverListPullRefreshListener implements com.handmark.pulltorefresh.library.m<TouchListView> {
	final CoverListFragment fragment;
    CoverListPullRefreshListener(final CoverListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void a(final PullToRefreshBase<TouchListView> refreshView) {
		if (fragment.getHostActivity() instanceof HostTagActivity) {
			((HostTagActivity) fragment.getHostActivity()).getViewPager().setScrollable(false);
		}
		fragment.loadData(true);
	}
}
