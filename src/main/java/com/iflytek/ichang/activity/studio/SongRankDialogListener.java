/*
 * Any dialog button, whatever its position, stores true under the "is_show_songrank" preference.
 * Cancelling the dialog stores nothing, so the flag stays unset if the user dismisses it without
 * pressing a button.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.views.dialog.DialogButtonListener;
import com.iflytek.ihou.chang.app.IchangApplication;

final class SongRankDialogListener implements DialogButtonListener {
	final SongRankActivity activity;

	SongRankDialogListener(SongRankActivity songrankactivity) {
		activity = songrankactivity;
		
	}

	@Override
	public final void onButtonClicked(Dialog dialog, int position, Object obj) {
		IchangApplication.getInstance();
		PreferenceUtils.getInstance().putBoolean("is_show_songrank", true);
	}

	@Override
	public final void onCancelDialog(Dialog dialog, Object obj) {
	}
}
