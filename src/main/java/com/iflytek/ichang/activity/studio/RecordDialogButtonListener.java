/*
 * Reacts to the recording dialog's buttons: only action 1 logs analytics event L005 and runs an
 * activity routine, while cancelling and every other action do nothing.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class RecordDialogButtonListener implements DialogButtonListener {
	final RecordTuneActivity activity;

	RecordDialogButtonListener(RecordTuneActivity a){
		this.activity = a;
	}
	
	
	public final void onCancelDialog(Dialog dialog, Object obj) {
	}

	
	public final void onButtonClicked(Dialog dialog, int action, Object obj) {
		if (1 == action) {
			Analytics.onEvent("L005");
			RecordTuneActivity.access$3500(this.activity);
		}
	}
}
