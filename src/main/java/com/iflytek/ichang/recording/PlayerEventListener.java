/*
 * Reacts to accompaniment player events for RecordController. onProgress starts or resumes the
 * WavRecorder once playback passes startTimeMs. Before that point it drives the countdown, the
 * time limit or progress reports. onPrepared hands setup to a PrepareTask, and onError releases
 * the controller and reports code 0.
 */
package com.iflytek.ichang.recording;

import com.iflytek.ichang.player.pcm.AudioFormat;
import com.iflytek.ichang.player.mp3.Mp3Player;
import com.iflytek.ichang.player.mp3.PlayerCallback;
import com.iflytek.ichang.audio.WavRecorder;

import java.io.IOException;

final class PlayerEventListener implements PlayerCallback {
	final RecordController controller;

	PlayerEventListener(RecordController controller) {
		this.controller = controller;
	}

	@Override
	public final void onCompletion() {
	}

	@Override
	public final void onProgress(int progress) {
		if (controller.delayMs < 0) {
			return;
		}

		// Neither running nor stopped means not started or released, so progress callbacks are
		// switched off.
		if (!controller.running && !controller.stopped) {
			if (controller.player != null) {
				controller.player.setProgressEnabled(false);
			}
		} else {
			// Time past the point where recording should begin, e.g. startTimeMs 30000 and
			// progress 30040 give 40, so recording starts.
			long elapsed =  progress - controller.startTimeMs;
			if (elapsed > 0) {
				// Playback has passed the start point: begin or resume recording.
				if (controller.recorder == null) {
					// Stays true until RecordDataListener.onStart clears it.
					controller.restarting = true;
					AudioFormat format = controller.player.getAudioInfo();
					controller.recorder = new WavRecorder(format.getSampleRate());
					if (!controller.preferPlayerRate) {
						controller.recorder.setChannels(1);
					} else {
						controller.recorder.setChannels(format.getChannels());
					}

					controller.recorder.setPath(controller.recordFile);
					controller.recorder.setListener(controller.createRecordListener());
					controller.recorder.start();
					// A seek made before the recorder existed is applied now and then cleared.
					if (controller.pendingSeekMs != -1L) {
						try {
							controller.recorder.seek(controller.pendingSeekMs);
						} catch (IOException ex) {
							ex.printStackTrace();
						}

						controller.pendingSeekMs = -1L;
					}
				} else {
					controller.recorder.start();
				}

				if (controller.callback != null) {
					controller.callback.onCountdown(-1);
				}

				// Progress reports stop once recording is under way; seekTo turns them on again.
				controller.delayMs = 0;
				controller.player.setProgressEnabled(false);
			} else if (controller.timeLimitMs != -1 && (long) controller.timeLimitMs <= (long) progress) {
				controller.stop();
			} else if (controller.clipStartMs != -1) {
				if (controller.callback != null) {
					controller.callback.onCountdown((int) (controller.startTimeMs - (long) progress));
				}
			} else if (controller.callback != null) {
				controller.callback.onProgress((long) progress);
			}

		}
	}

	@Override
	public final void onPrepared(Mp3Player player) {
		new PrepareTask(this, player).execute(new Void[0]);

	}

	@Override
	public final void onError(String reason) {
		controller.release();
		if (controller.callback != null) {
			controller.callback.onError(0, reason);
		}

	}

	@Override
	public final void onBufferingUpdate(int progress) {
	}
}
