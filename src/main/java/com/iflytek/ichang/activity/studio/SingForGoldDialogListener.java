/*
 * Button handler for a dialog on the sing-for-gold songs screen: only the button at index 0 calls
 * back into the activity through access$2300, and any other button or a cancel does nothing.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class SingForGoldDialogListener implements DialogButtonListener {
	final SingForGoldSongsActivity activity;

	SingForGoldDialogListener(SingForGoldSongsActivity singforgoldsongsactivity) {
		activity = singforgoldsongsactivity;
		
	}

	@Override
	public final void onCancelDialog(Dialog dialog, Object value) {
	}

	@Override
	public final void onButtonClicked(Dialog dialog, int index, Object value) {
		if (index == 0) {
			SingForGoldSongsActivity.access$2300(activity);
		}
	}
}
