/*
 * Finishes setting up a take on a background task after the accompaniment player is prepared. It
 * checks the player's audio format and leaves the track paused. When needed it starts converting
 * the accompaniment to a wav file, and when a score file is set it builds and starts a
 * LyricScorer. It then reports onPrepared and either starts the WavRecorder at once or lets
 * playback run so PlayerEventListener starts it later. Errors use code 0 for the player and 2 for
 * the scorer.
 */
package com.iflytek.ichang.recording;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.activity.studio.SelectSongActivity;
import com.iflytek.ichang.activity.studio.SongRecordActivity;
import com.iflytek.ichang.player.pcm.AudioFormat;
import com.iflytek.ichang.player.mp3.Mp3Converter;
import com.iflytek.ichang.player.mp3.Mp3Player;
import com.iflytek.ichang.audio.WavRecorder;

import java.io.File;
import java.io.IOException;

final class PrepareTask extends IChangAsyncTask {

    final PlayerEventListener owner;
    final Mp3Player track;

    PrepareTask(PlayerEventListener owner, Mp3Player track) {
        this.owner = owner;
        this.track = track;
    }


    @Override
    protected final Object doInBackground(Object[] params) {
        return prepareAndStart();
    }

    private Void prepareAndStart() {
        RecordController controller = owner.controller;
        boolean useMp3 = false;
        if (controller.player != null) {
            AudioFormat format = controller.player.getAudioInfo();
            // Without a format nothing can be set up, so the take is released and reported as a
            // player error.
            if (format == null) {
                controller.release();
                if (controller.callback != null) {
                    controller.callback.onError(0, "播放器准备异常!");
                }

                return null;
            }

            // The prepared track is left paused; RecordDataListener.onStart resumes the
            // controller's player once recording begins.
            track.resume();
            track.pause();

            // Convert the accompaniment to wav unless a usable copy already exists.
            if (controller.player != null) {
                File accomPath = new File(controller.accompanyFile);
                // A file of 1024 bytes or less counts as missing, so a near-empty file is
                // converted again.
                if (!accomPath.exists() || accomPath.length() <= 1024L) {
                    AudioFormat convertFormat = controller.player.getAudioInfo();
                    if (convertFormat != null) {
                        // Mono unless preferPlayerRate, matching the recorder's channel choice
                        // below.
                        int channels = !controller.preferPlayerRate ? 1 : convertFormat.getChannels();
                        controller.accompanyPlayer = new Mp3Converter(channels, convertFormat.getSampleRate());
                        controller.accompanyPlayer.setAccompanyFlag(controller.preferPlayerRate);
                        controller.accompanyPlayer.start(controller.accompanyPath, controller.accompanyFile);
                        // PlaybackEndListener clears accompanyPlayer when conversion ends or
                        // fails.
                        controller.accompanyPlayer.setListener(new PlaybackEndListener(controller));
                    }
                }
            }

            // The track's duration becomes the time limit, replacing any value set by
            // enableTimeLimit.
            controller.timeLimitMs = controller.player.getDuration();
            if (controller.scorePath != null) {
                if (controller.context instanceof SongRecordActivity) {
                    // Mode flag 128 of the song screen is passed to the scorer as normalMode.
                    useMp3 = SelectSongActivity.hasFlag(((SongRecordActivity) controller.context).getMode(), 128);
                }

                controller.scorer = new LyricScorer(controller.context, controller.scorePath, format.getSampleRate(), useMp3);
                controller.scorer.setListener(controller.scoreListener);
                // A clip start becomes the scorer's offset, so scoring begins at the matching
                // sentence.
                if (controller.clipStartMs >= 0) {
                    controller.scorer.setStartOffset(controller.clipStartMs);
                }

                // Scorer failures release the take and report code 2.
                try {
                    controller.scorer.setEnabled(controller.scoringEnabled);
                    controller.scorer.start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    controller.release();
                    if (controller.callback != null) {
                        controller.callback.onError(2, ex.toString());
                    }

                    controller.scorer = null;
                    return null;
                }
            }

            if (controller.callback != null) {
                controller.callback.onPrepared();
            }

            // seekMs > 0 is clip mode: the player ends at seekMs, which is also the time limit.
            if (controller.seekMs > 0) {
                controller.player.setEndPosition(controller.seekMs);
                controller.timeLimitMs = controller.seekMs;
                // With more than 1000 ms of lead-in, playback runs first with progress on, and
                // PlayerEventListener starts the recorder once startTimeMs is passed; startClip's
                // 5000 ms delay takes this path.
                if (controller.delayMs > 1000) {
                    controller.player.setProgressEnabled(true);
                    controller.player.resume();
                } else {
                    // With a short lead-in or none, recording starts now, mono unless
                    // preferPlayerRate, and any pending seek is applied.
                    controller.recorder = new WavRecorder(format.getSampleRate());
                    if (!controller.preferPlayerRate) {
                        controller.recorder.setChannels(1);
                    } else {
                        controller.recorder.setChannels(format.getChannels());
                    }

                    controller.recorder.setPath(controller.recordFile);
                    controller.recorder.setListener(controller.createRecordListener());
                    controller.recorder.start();
                    if (controller.pendingSeekMs != -1L) {
                        try {
                            controller.recorder.seek(controller.pendingSeekMs);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }

                        controller.pendingSeekMs = -1L;
                    }
                }
            } else {
                // For a full-song take, recording starts at once with the same setup.
                controller.recorder = new WavRecorder(format.getSampleRate());
                if (!controller.preferPlayerRate) {
                    controller.recorder.setChannels(1);
                } else {
                    controller.recorder.setChannels(format.getChannels());
                }

                controller.recorder.setPath(controller.recordFile);
                controller.recorder.setListener(controller.createRecordListener());
                controller.recorder.start();
                if (controller.pendingSeekMs != -1L) {
                    try {
                        controller.recorder.seek(controller.pendingSeekMs);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }

                    controller.pendingSeekMs = -1L;
                }
            }
        }

        return null;
    }
}
