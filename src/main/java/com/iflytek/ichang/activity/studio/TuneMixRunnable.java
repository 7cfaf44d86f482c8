package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.recording.EncodeController;
import com.iflytek.ihou.chang.app.CachePaths;

/**
 * 合成线程
 */
final class TuneMixRunnable implements Runnable {
	
	final CappellaTuneActivity activity;
	
	TuneMixRunnable(CappellaTuneActivity obj) {
		activity = obj;
	}

	@Override
	public final void run() {
		// Encodes the temp music.pcm to the activity's output path, using the recorder's current
		// params.
		EncodeController encodeController = new EncodeController();
        encodeController.setParams(activity.mixPlayer.getMixSettings())
        						 .encode(CachePaths.recordTempDir + "music.pcm", activity.getPcmOutputPath());
    }
	
}
