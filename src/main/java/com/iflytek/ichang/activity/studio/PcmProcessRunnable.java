package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.recording.EncodeController;

/**
 * 合成结束，编码
 *
 */
final class PcmProcessRunnable implements Runnable {
	final RecordTuneActivity activity;

	PcmProcessRunnable(RecordTuneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Encodes the mixed voice and accompaniment to the activity's output file; progress goes to
		// the screen's synthesis handler.
		new EncodeController().setSource(activity.voiceMixer).encode(activity.outputFormat(), new RecordTuneProgressCallback(activity));
	}
}
