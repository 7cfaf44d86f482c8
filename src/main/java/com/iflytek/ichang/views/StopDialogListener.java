/*
 * Confirms finishing from MvRecordPanel: button id 1 pauses the recorder unless it is null, and
 * any other button or a cancel does nothing.
 */
package com.iflytek.ichang.views;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class StopDialogListener implements DialogButtonListener 
{
	final MvRecordPanel panel;
		StopDialogListener(MvRecordPanel panel) {
			this.panel = panel;
		}
			@Override
			public final void onButtonClicked(Dialog dialog, int btnId, Object param) {
				if (1 == btnId) {
					if (this.panel.playerHolder != null)
						this.panel.playerHolder.pause();
				}
			}

			@Override
			public final void onCancelDialog(Dialog dialog, Object param) {
			}
}
