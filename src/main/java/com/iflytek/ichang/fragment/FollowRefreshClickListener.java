/*
 * On click, hides the list footer and loads the follows page the fragment's page field points to;
 * the page number is not reset here.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class FollowRefreshClickListener implements View.OnClickListener {
	private final MyFollowsListFragment fragment;

	FollowRefreshClickListener(MyFollowsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.refreshList.setFooterVisible(false);
		this.fragment.loadPage();
	}
}
