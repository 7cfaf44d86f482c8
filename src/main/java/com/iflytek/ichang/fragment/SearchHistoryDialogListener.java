/*
 * Handles a dialog on the room search history: button 1 clears the fragment's history, while any
 * other button or a cancel leaves it unchanged.
 */
package com.iflytek.ichang.fragment;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class SearchHistoryDialogListener implements DialogButtonListener {
	private final KTVRoomSearchHistoryFragment fragment;

	SearchHistoryDialogListener(KTVRoomSearchHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onButtonClicked(Dialog dialog, int which, Object extraObj) {
		if (1 == which)
			this.fragment.clearHistory();
	}

	@Override
	public final void onCancelDialog(Dialog dialog, Object extraObj) {
	}
}
