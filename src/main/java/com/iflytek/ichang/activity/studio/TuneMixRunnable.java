package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.audio.recording.MixListener;
import com.iflytek.ichang.recording.EncodeController;
import com.iflytek.ichang.recording.EncodeProgressListener;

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
		// Encodes the voice with the current mix settings to the activity's output path; the
		// encoder's progress goes to the screen's mix listener.
		final MixListener listener = CappellaTuneActivity.createMixListener(activity);
		final String output = activity.getPcmOutputPath();
		new EncodeController().setSource(activity.mixPlayer).encode(output, new EncodeProgressListener() {
			@Override
			public void onProgress(int percent) {
				listener.onMixProgress(percent);
			}

			@Override
			public void onComplete() {
				listener.onMixComplete(output);
			}

			@Override
			public void onError() {
				listener.onMixError(-1);
			}
		});
	}
	
}
