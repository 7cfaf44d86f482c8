/*
 * Updates the recording screen's merge dialog from encoding messages: code 0 closes it and shows a
 * retry toast, code 1 sets its progress to arg1, and code 2 closes it and saves the work. Each
 * case checks first that the dialog exists and is showing.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ichang.utils.ToastUtils;

/**
 * 录音合成消息
 *
 */
final class SynthesisHandler extends Handler {
	final RecordTuneActivity activity;

	SynthesisHandler(RecordTuneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// 合成失败
			if (activity.mergeDialog != null && activity.mergeDialog.isShowing()) {
				activity.mergeDialog.dismiss();
			}
			ToastUtils.show(activity.context, "合成失败，请重试", 0);
			break;
		case 1:
			int progress = msg.arg1;// 编码进度
			if (activity.mergeDialog != null && activity.mergeDialog.isShowing()) {
				activity.mergeDialog.setProgress(progress);
			}
			break;
		case 2:// 编码结束
			if (activity.mergeDialog != null && activity.mergeDialog.isShowing()) {
				activity.mergeDialog.dismiss();
			}
			activity.saveWork();
			break;
		}
	}
}
