/*
 * Answers the prompt shown when leaving the profile editor: button 1 saves through saveUser and
 * passes finishAfter along, and any other button closes without saving.
 */
package com.iflytek.ichang.activity.user;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class PersonInfoExitDialogCallback implements DialogButtonListener{
	final PersonInfoEditActivity activity;
	final boolean finishAfter;

	PersonInfoExitDialogCallback(PersonInfoEditActivity activity, boolean finishAfter) {
		this.activity = activity;
		this.finishAfter = finishAfter;
	}

	@Override
	public void onCancelDialog(Dialog dialog, Object attr) {

	}

	@Override
	public void onButtonClicked(Dialog dialog, int which, Object attr) {
		// Cancelling the dialog reaches neither branch.
		if (1 == which) {
			activity.saveUser(finishAfter);
		} else {
			activity.finish();
		}
	}
}
