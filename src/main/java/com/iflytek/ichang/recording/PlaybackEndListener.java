package com.iflytek.ichang.recording;

import com.iflytek.ichang.player.mp3.ConvertListener;

/**
 * Clears the conversion reference. onFinished is reported here only when a conversion that was
 * not cancelled ends after recording ended; a conversion that fails is reported as an error.
 */
final class PlaybackEndListener implements ConvertListener {
	final RecordController controller;

	PlaybackEndListener(RecordController controller) {
		this.controller = controller;
	}

	@Override
	public final void onFinish(boolean cancelled) {
		controller.accompanyPlayer = null;
		if (!controller.running && !cancelled && controller.callback != null) {
			controller.callback.onFinished();
		}

	}

	@Override
	public final void onError(String msg) {
		// The accompaniment could not be converted: reported as a song resource error (code 0).
		controller.accompanyPlayer = null;
		if (controller.callback != null) {
			controller.callback.onError(0, msg);
		}
	}
}
