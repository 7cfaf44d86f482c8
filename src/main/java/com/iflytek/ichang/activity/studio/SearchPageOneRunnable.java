/*
 * Calls fragment.search with 1 and the search center activity's currentKeyword, which is read when
 * run executes, not when the runnable is built.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.fragment.SearchFragment;

/**
 * 搜索
 *
 */
final class SearchPageOneRunnable implements Runnable {
	final SearchFragment fragment;
	final SearchCenterActivity searchActivity;

	SearchPageOneRunnable(SearchCenterActivity searchActivity, SearchFragment fragment) {
		this.searchActivity = searchActivity;
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.search(1, searchActivity.currentKeyword);
	}
}
