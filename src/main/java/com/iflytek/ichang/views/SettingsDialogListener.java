/*
 * Handles the settings dialog raised by ErrorRunnable for error code 1: every outcome clears
 * dialogOpen, button 0 closes the activity and button 1 opens the app settings.
 */
package com.iflytek.ichang.views;

import android.app.Activity;
import android.app.Dialog;

import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class SettingsDialogListener implements DialogButtonListener 
{
		final MvRecordPanel panel;
		SettingsDialogListener(MvRecordPanel panel) {
			this.panel = panel;
		}

		@Override
		public final void onCancelDialog(Dialog dialog, Object param) {
			this.panel.dialogOpen = false;
		}

		@Override
		public void onButtonClicked(Dialog dialog, int btnId, Object param) {
			this.panel.dialogOpen = false;
			if (btnId == 0) {
				((Activity) this.panel.context).finish();
				return;
			}
			if (1 == btnId) {
				// Clearing dialogShown lets a later code 1 error raise the dialog again; a cancel
				// or button 0 leaves it set.
				this.panel.dialogShown = false;
				ViewUtils.openAppSettings((Activity) this.panel.context);
			}
		}
		
	}
