/*
 * When the dialog is confirmed, runs a routine on the held video recording activity; the listener
 * keeps no state of its own.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.views.dialog.ConfirmListener;

// 对话框确认回调

final class RecordDialogConfirmListener implements ConfirmListener {
	final MvRecordActivity activity;

	RecordDialogConfirmListener(MvRecordActivity a){
		this.activity = a;
	}
	
	public void onConfirm() {
		MvRecordActivity.access$3300(activity);
	}
}
