package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.recording.EncodeController;
import com.iflytek.ihou.chang.app.CachePaths;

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
		EncodeController ec = new EncodeController();
		ec.setInput(activity.voiceMixer.getPcmData()).encode(CachePaths.recordTempDir + "music" + ".pcm", activity.outputFormat());
	}
}
