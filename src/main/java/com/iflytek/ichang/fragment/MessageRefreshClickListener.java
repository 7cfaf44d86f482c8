/*
 * On click, calls the message tab's data load with false, the same call the dialog action listener
 * makes.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class MessageRefreshClickListener implements View.OnClickListener {
	private final MainMsgTabFragment fragment;

	MessageRefreshClickListener(MainMsgTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.loadData(false);
	}
}
