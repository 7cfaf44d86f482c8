package com.iflytek.ichang.recording;

import com.iflytek.ichang.player.mp3.ConvertListener;

/**
 * Clears the conversion reference. onFinished is reported here only when conversion fails after
 * recording ended.
 */
final class PlaybackEndListener implements ConvertListener {
	final RecordController controller;

	PlaybackEndListener(RecordController controller) {
		this.controller = controller;
	}

	@Override
	public final void onComplete(boolean success) {
		controller.accompanyPlayer = null;
		if (!controller.running && !success && controller.callback != null) {
			controller.callback.onFinished();
		}

	}
}
