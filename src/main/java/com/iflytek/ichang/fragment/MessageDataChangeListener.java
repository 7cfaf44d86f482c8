/*
 * Reloads the message tab with true whenever a message change is reported, ignoring the change
 * type and its argument.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.im.message.ImMessageListener;

final class MessageDataChangeListener implements ImMessageListener {
	private final MainMsgTabFragment fragment;

	MessageDataChangeListener(MainMsgTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void dataChange(int changeType, Object arg) {
		this.fragment.loadData(true);
	}
}
