/*
 * Confirms a re-sing from MvRecordPanel: button id 1 resets the panel, which restarts the recorder
 * and clears the scores, while any other button or a cancel does nothing.
 */
package com.iflytek.ichang.views;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class RestartDialogListener implements DialogButtonListener 
{
	final MvRecordPanel panel;
		RestartDialogListener(MvRecordPanel panel) {
			this.panel = panel;
		}
			@Override
			public final void onButtonClicked(Dialog dialog, int btnId, Object param) {
				if (1 == btnId) {
					this.panel.reset();
				}
			}

			@Override
			public final void onCancelDialog(Dialog dialog, Object param) {
			}
}
