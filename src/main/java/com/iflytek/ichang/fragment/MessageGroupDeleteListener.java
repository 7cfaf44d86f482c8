/*
 * Deletes a message group from the message tab when a dialog button is pressed. Only button 0
 * acts, and only when the item at the stored position is a MessageGroup. The row leaves the list
 * only if the deletion succeeds; otherwise a failure toast is shown.
 */
package com.iflytek.ichang.fragment;

import android.app.Dialog;

import com.iflytek.ichang.domain.im.MessageGroup;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class MessageGroupDeleteListener implements DialogButtonListener {
	private final MainMsgTabFragment fragment;
	/**
	 * Index into the fragment's item list, fixed when the listener is built, so it must still
	 * point at the same item when the button is pressed.
	 */
	private final int position;

	MessageGroupDeleteListener(MainMsgTabFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final void onButtonClicked(Dialog dialog, int index, Object msg) {
		if (index == 0 && (this.fragment.itemList.get(this.position) instanceof MessageGroup)) {
			MessageGroup messageGroup = (MessageGroup) this.fragment.itemList.get(this.position);
			if (MessageGroup.delete(messageGroup)) {
				// The group is removed by object, not by index, and the adapter is then told to
				// redraw.
				this.fragment.itemList.remove(messageGroup);
				this.fragment.itemAdapter.notifyDataSetChanged();
			} else
				ToastUtils.showText("删除失败,请稍后重试!");
		}
	}

	@Override
	public final void onCancelDialog(Dialog dialog, Object msg) {
	}
}
