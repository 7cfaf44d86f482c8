/*
 * Shows a choice dialog built from the activity's mode, the score view's tag and resNo; a tag that
 * is not an Integer throws ClassCastException.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.views.dialog.ChoiceDialog;

final class ShowRecordDialogTask implements Runnable {
	final RecordTuneActivity activity;

	ShowRecordDialogTask(RecordTuneActivity a) {
		this.activity = a;
	}

	public final void run() {
		new ChoiceDialog(activity.context).show(activity.mode,
				((Integer)activity.scoreText.getTag()),
				activity.resNo);
	}
}
