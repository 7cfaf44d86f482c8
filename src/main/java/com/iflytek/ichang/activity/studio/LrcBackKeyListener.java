/*
 * When the back key is released, closes the dialog raised by LrcDialogHandler and runs the
 * activity's back handling; returning true for every key keeps the dialog from acting on any key
 * itself.
 */
package com.iflytek.ichang.activity.studio;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class LrcBackKeyListener implements DialogInterface.OnKeyListener {

	final LrcDialogHandler handler;

	LrcBackKeyListener(LrcDialogHandler handler) {
		this.handler = handler;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event.getAction()) {
			handler.activity.dismissDialog();
			handler.activity.onBackPressed();
		}
		return true;
	}
}
