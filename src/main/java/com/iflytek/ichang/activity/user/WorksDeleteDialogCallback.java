/*
 * Answers a delete confirmation for one work: button 1 puts its uuid in a one-element array and
 * passes it to showOptionsDialog with the activity's resultCallback, while other buttons and
 * cancel do nothing.
 */
package com.iflytek.ichang.activity.user;

import android.app.Dialog;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class WorksDeleteDialogCallback implements DialogButtonListener {
	final AbsWorksListActivity activity;
	final WorksInfo worksInfo;

	WorksDeleteDialogCallback(AbsWorksListActivity activity, WorksInfo worksInfo) {
		this.activity = activity;
		this.worksInfo = worksInfo;
	}

	@Override
	public void onCancelDialog(Dialog dialog, Object attr) {

	}

	@Override
	public void onButtonClicked(Dialog dialog, int which, Object attr) {
		if (which == 1) {
			String[] uuids = new String[1];
			uuids[0] = this.worksInfo.uuid;
			activity.showOptionsDialog(uuids, activity.resultCallback);
		}
	}
}
