/*
 * Button listener for the one-button dialog that BlacklistCallback shows on status -503; neither a
 * click nor a cancel runs any code here.
 */
package com.iflytek.ichang.activity.user;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class BlacklistWarningDialogCallback implements DialogButtonListener {

	final BlacklistCallback parent;
	
	BlacklistWarningDialogCallback(BlacklistCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public void onButtonClicked(Dialog dialog, int which, Object attr) {
	}

	@Override
	public void onCancelDialog(Dialog dialog, Object attr) {

	}
}
