/*
 * Whenever any message arrives, shows the activity's message dialog with an LrcBackKeyListener
 * attached, unless the activity is finishing; msg.what is never inspected.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Handler;
import android.os.Message;

final class LrcDialogHandler extends Handler {

	final SelectChorusLrcActivity activity;
	
	LrcDialogHandler(SelectChorusLrcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!activity.isFinishing()) {
			activity.showMessageDialog("", false, null).setOnKeyListener(new LrcBackKeyListener(this));
		}
	}
}
