/*
 * Pull-to-refresh handler that resets the page state with ThemeListActivity.resetPage and then
 * calls loadThemes, in that order.
 */
package com.iflytek.ichang.activity.studio;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ThemeListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	
	final ThemeListActivity activity;
	
	ThemeListRefreshListener(ThemeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		ThemeListActivity.resetPage(activity);
		activity.loadThemes();
	}
}
