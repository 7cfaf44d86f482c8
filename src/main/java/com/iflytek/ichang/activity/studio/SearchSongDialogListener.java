/*
 * Dialog button listener for the KTV search screen that clears its search history only when the
 * button with id 1 is clicked; other buttons and cancelling the dialog do nothing.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

/**
 * 删除搜索历史
 *
 */
final class SearchSongDialogListener implements DialogButtonListener {
	final SearchKTVSongActivity activity;

	SearchSongDialogListener(SearchKTVSongActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onButtonClicked(Dialog dialog, int buttonId, Object contentObject) {
		if (buttonId == 1) {
			activity.clearHistory();
		}
	}

	@Override
	public final void onCancelDialog(Dialog dialog, Object obj) {
	}
}
