/*
 * Turns encoding callbacks into UI handler messages. Progress sends what 1 with the value in arg1,
 * completion sends 2 and an error sends 0, so the handler deals with each on its own thread.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Message;

import com.iflytek.ichang.recording.EncodeProgressListener;

final class RecordTuneProgressCallback implements EncodeProgressListener {
	final RecordTuneActivity activity;

	RecordTuneProgressCallback(RecordTuneActivity a){
		this.activity = a;
	}
	
	// 输出合成进度

	public final void onProgress(int progress) {
		Message msg = activity.uiHandler.obtainMessage();
		msg.what = 1;
		msg.arg1 = progress;
		activity.uiHandler.sendMessage(msg);
	}
	
	
	public final void onComplete() {
		activity.uiHandler.sendEmptyMessage(2);
	}
	
	
	public final void onError() {
		activity.uiHandler.sendEmptyMessage(0);
	}
}
