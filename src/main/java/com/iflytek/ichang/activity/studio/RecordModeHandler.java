/*
 * When message 1 arrives and the activity is not finishing, shows the activity's message dialog
 * with true and the tag "loadingBack"; other message codes are ignored.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Handler;
import android.os.Message;

/**
 * 显示正在加载框
 *
 */
final class RecordModeHandler extends Handler {

	final SelectRecordModeActivity activity;

	RecordModeHandler(SelectRecordModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (!activity.isFinishing()) {
				activity.showMessageDialog("", true, "loadingBack");
			}
			break;
		}
	}
}
