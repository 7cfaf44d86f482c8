/*
 * Listener for the notice dialog shown before a coverType 128 publish: any button publishes the
 * work through the activity reached via the check callback. Cancelling does nothing.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class PublishDialogCallback implements DialogButtonListener {
	final PublishCheckCallback callback;

	PublishDialogCallback(PublishCheckCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onButtonClicked(Dialog dialog, int index, Object extra) {
		callback.clickListener.activity.publish();
	}

	@Override
	public final void onCancelDialog(Dialog dialog, Object extra) {
	}
}
