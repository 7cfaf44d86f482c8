/*
 * Does the same back-key handling as LrcBackKeyListener but is bound directly to the chorus lyric
 * activity; it dismisses the dialog on back release and consumes every key by returning true.
 */
package com.iflytek.ichang.activity.studio;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class LrcCancelKeyListener implements DialogInterface.OnKeyListener {

	final SelectChorusLrcActivity activity;

	LrcCancelKeyListener(SelectChorusLrcActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event.getAction()) {
			activity.dismissDialog();
			activity.onBackPressed();
		}
		return true;
	}
}
