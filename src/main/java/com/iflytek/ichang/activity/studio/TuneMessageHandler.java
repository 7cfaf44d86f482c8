/*
 * Handles tuning-screen messages: 0 dismisses the loading dialog and shows a mix-failure toast,
 * and 1 sets the dialog's progress to arg1 while the dialog is showing.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.iflytek.ichang.utils.ToastUtils;

final class TuneMessageHandler extends Handler {
	
	final CappellaTuneActivity activity;
	
	/**
	 * No looper is passed, so the handler binds to the looper of the thread that constructs it.
	 */
	TuneMessageHandler(CappellaTuneActivity obj) {
		activity = obj;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				if (activity.loadingDialog != null) {
					activity.loadingDialog.dismiss();
				}
				ToastUtils.show(activity.context, "合成失败，请重试", Toast.LENGTH_SHORT);
				break;
			case 1:	// 进度条百分比
				int curProgress = msg.arg1;
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.setProgress(curProgress);
				}
				break;
			default: break;
		}
	}
}
