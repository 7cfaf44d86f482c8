/*
 * When the dialog action fires, loads the message tab data with false, whereas the change listener
 * passes true.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

final class MessageRefreshDialogListener implements ActionListener {
	private final MainMsgTabFragment fragment;

	MessageRefreshDialogListener(MainMsgTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAction() {
		this.fragment.loadData(false);
	}
}
