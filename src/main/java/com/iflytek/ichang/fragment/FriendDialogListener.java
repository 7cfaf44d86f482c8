/*
 * Reacts to the friend dialog's buttons: only button 1 does anything, and a cancel does nothing.
 */
package com.iflytek.ichang.fragment;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class FriendDialogListener implements DialogButtonListener {
	private final FriendDialogHolder holder;

	FriendDialogListener(FriendDialogHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onCancelDialog(Dialog dialog, Object extraObj) {
	}

	@Override
	public final void onButtonClicked(Dialog dialog, int button, Object extraObj) {
		// Button 1 confirms the dialog.
		if (1 == button) {
			// The selected user is read when the button is pressed, so the confirm handler gets
			// whatever selectedUser holds at that moment.
			KTVRoomDetailFriendFragment.handleConfirm(this.holder.fragment, this.holder.fragment.selectedUser);
		}
	}
}
