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
	public final void onFinish(boolean cancelled) {
		controller.accompanyPlayer = null;
		if (!controller.running && !cancelled && controller.callback != null) {
			controller.callback.onFinished();
		}

	}
}
