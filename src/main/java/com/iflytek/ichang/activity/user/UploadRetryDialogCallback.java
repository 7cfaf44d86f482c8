/*
 * Button listener for the dialog that UploadResultRunnable shows on code -509; clicks and cancels
 * run no code here.
 */
package com.iflytek.ichang.activity.user;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class UploadRetryDialogCallback implements DialogButtonListener {
	UploadRetryDialogCallback(UploadResultRunnable parent) {
		this.parent = parent;
	}

	final UploadResultRunnable parent;

	@Override
	public void onCancelDialog(Dialog dialog, Object attr) {

	}

	@Override
	public void onButtonClicked(Dialog dialog, int which, Object attr) {
	}
}
