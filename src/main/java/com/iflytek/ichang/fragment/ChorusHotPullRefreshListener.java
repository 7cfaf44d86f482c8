/*
 * Turns a pull-to-refresh gesture on the list into ChorusHotFragment.loadData(true), the same call
 * the refresh button listener makes.
 */
package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ChorusHotPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
	final ChorusHotFragment fragment;
	ChorusHotPullRefreshListener(ChorusHotFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
		this.fragment.loadData(true);
	}
}
