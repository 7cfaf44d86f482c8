/*
 * Runs one sing-along take. It plays an accompaniment through Mp3Player, records the voice with
 * WavRecorder into the record directory, and can score it with LyricScorer. start or startClip
 * calls beginCapture. With an accompaniment, setup goes on asynchronously in PlayerEventListener
 * and PrepareTask, which fill in the package-private fields here, and RecordDataListener feeds
 * recorded audio to the scorer. Without one, only a mono 44100 Hz recorder runs. Results reach the
 * RecordCallback. stop keeps the recording and release discards it; both drop the player, recorder
 * and scorer, so a new start builds them again.
 */
package com.iflytek.ichang.recording;

import android.content.Context;

import com.iflytek.ichang.player.mp3.AudioChannel;
import com.iflytek.ichang.player.mp3.Mp3Converter;
import com.iflytek.ichang.player.mp3.Mp3Player;
import com.iflytek.ichang.recording.RecorderListener;
import com.iflytek.ichang.audio.WavRecorder;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

public final class RecordController {
    Mp3Player player;
    WavRecorder recorder;
    RecordCallback callback;
    private AudioChannel channel;
    /**
     * Playback position in ms at which recording should begin; PlayerEventListener compares
     * progress with it.
     */
    long startTimeMs;
    /**
     * Lead-in in ms before startTimeMs, set to 0 once recording begins. A positive value at stop
     * makes the recorder apply its offset.
     */
    int delayMs;
    /**
     * Position in ms at which the take stops, -1 for none.
     */
    int timeLimitMs;
    private String musicFile;
    /**
     * Recorder seek held until the recorder is created, -1 when none.
     */
    long pendingSeekMs;
    PlaybackCallback scoreListener;
    String accompanyFile;
    String accompanyPath;
    /**
     * Accompaniment-to-wav conversion in progress, null when there is none or it has ended.
     */
    Mp3Converter accompanyPlayer;
    LyricScorer scorer;
    /**
     * Read by player, recorder and PrepareTask callbacks as well as by the public methods.
     */
    volatile boolean running;
    Context context;
    String recordFile;
    String scorePath;
    private String recordDir;
    private ExecutorService executor;
    /**
     * Clip start in ms, -1 for a full-song take; recorder times are relative to it.
     */
    int clipStartMs;
    /**
     * Clip end position in ms, -1 for a full-song take.
     */
    int seekMs;
    /**
     * When set, the recorder and the conversion use the player's channel count instead of mono.
     */
    boolean preferPlayerRate;
    boolean scoringEnabled;
    /**
     * Set by stop and cleared by release; RecordDataListener reports onFinished only while it is
     * set.
     */
    boolean stopped;
    /**
     * True from the recorder's creation, once playback passes the start, until the recorder's
     * onStart.
     */
    volatile boolean restarting;
    private boolean paused;

    public RecordController(Context context, String recordDir) {
        this(context, recordDir, false);
    }

    public RecordController(Context context, String recordDir, boolean sharedBuffer) {
        this.startTimeMs = 0L;
        this.delayMs = 0;
        this.running = false;
        this.stopped = false;
        this.channel = AudioChannel.Left;
        this.timeLimitMs = -1;
        this.recordDir = null;
        this.clipStartMs = -1;
        this.seekMs = -1;
        this.paused = false;
        this.pendingSeekMs = -1L;
        this.accompanyPlayer = null;
        this.context = context;
        this.recordDir = recordDir;
        File dir = new File(this.recordDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // recordDir is joined to file names as it is, so it needs a trailing separator.
        this.accompanyFile = this.recordDir + "accompany.wav";
        // sharedBuffer picks a separate temporary recording file name.
        if (sharedBuffer) {
            this.recordFile = this.recordDir + "recorderTemp.wav";
        } else {
            this.recordFile = this.recordDir + "recorder.wav";
        }

        this.musicFile = this.recordDir + "music.mp3";
    }

    public final void start() {
        if (!this.running) {
            this.running = true;
            this.beginCapture();
        }
    }

    /**
     * The first value is the clip start and the second the end position. The 5000 ms delay makes
     * beginCapture start playback 5 s early, e.g. start 60000 plays from 55000 with a countdown
     * until 60000.
     */
    public final void startClip(int start, int duration) {
        this.clipStartMs = start;
        this.seekMs = duration;
        this.delayMs = 5000;
        this.start();
    }

    public final void stop() {
        if (this.running) {
            this.running = false;
            this.stopped = true;
            // onStopped is reported only while the accompaniment conversion still runs; otherwise
            // the recorder's onStop reports onFinished.
            if (this.accompanyPlayer != null && this.callback != null) {
                this.callback.onStopped();
            }

            if (this.recorder != null) {
                if (this.player != null) {
                    // The end time is relative to the clip start, e.g. position 75000 in a clip
                    // from 60000 gives 15000.
                    if (this.clipStartMs != -1) {
                        this.recorder.setEndTime(this.player.getCurrentPosition() - (long) this.clipStartMs);
                    } else {
                        this.recorder.setEndTime(this.player.getCurrentPosition());
                    }

                    this.recorder.stopRecording();
                } else {
                    // Without a player (a cappella take) the take ends where it is; its record
                    // thread closes the file (header) and reports onFinished.
                    this.recorder.stopRecording();
                }
            }

            if (this.player != null) {
                this.player.stop();
            }

            if (this.executor != null) {
                this.executor.shutdownNow();
            }

            if (this.scorer != null) {
                this.scorer.stop();
            }

            // A positive delay, from a lead-in or finishAt, makes the recorder apply its offset.
            if (this.delayMs > 0 && this.recorder != null) {
                this.recorder.applyOffset();
            }

            // Everything is dropped, so the next start builds new objects.
            this.executor = null;
            this.recorder = null;
            this.player = null;
            this.scorer = null;
        }

    }

    public final void setPreferPlayerRate() {
        this.preferPlayerRate = true;
    }

    public final void setScoringEnabled(boolean enable) {
        this.scoringEnabled = enable;
    }

    /**
     * Stored for the next player and applied now when one exists.
     */
    public final void setChannel(AudioChannel newChannel) {
        this.channel = newChannel;
        if (this.player != null) {
            this.player.setChannel(this.channel);
        }

    }

    public final AudioChannel getChannel() {
        return this.channel;
    }

    public final void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    public final void setScoreListener(PlaybackCallback listener) {
        this.scoreListener = listener;
        if (this.scorer != null) {
            this.scorer.setListener(listener);
        }

    }

    /**
     * Ends the take and discards it. The recorder's file is marked for deletion and any conversion
     * is cancelled. stopped is cleared, so the recorder's onStop reports no onFinished.
     */
    public final void release() {
        if (this.running) {
            this.running = false;
            this.stopped = false;
            if (this.player != null) {
                this.player.stop();
            }

            if (this.recorder != null) {
                this.recorder.stopRecording();
                this.recorder.markDelete();
                this.recorder.release();
            }

            if (this.accompanyPlayer != null) {
                this.accompanyPlayer.cancel();
            }

            this.accompanyPlayer = null;
            if (this.scorer != null) {
                this.scorer.release();
            }

            if (this.executor != null) {
                this.executor.shutdownNow();
            }

            this.executor = null;
            this.scorer = null;
            this.recorder = null;
            this.player = null;
        }

    }
    /**
     * Cancels a conversion that still runs; otherwise deletes the converted accompaniment file.
     */
    public final void discardRecording() {
        if (this.accompanyPlayer != null) {
            this.accompanyPlayer.cancel();
        } else {
            File f = new File(this.accompanyFile);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * Sets a limit of 300000 ms, five minutes; PrepareTask replaces it with the track duration
     * when an accompaniment plays.
     */
    public final void enableTimeLimit() {
        this.timeLimitMs = 300000;
    }

    public final void restart() {
        // release clears running, so running is set again directly before capture restarts.
        this.release();
        this.running = true;
        this.beginCapture();
    }

    public final void restartClip(int start, int duration) {
        this.clipStartMs = start;
        this.seekMs = duration;
        this.delayMs = 5000;
        this.restart();
    }

    public final Mp3Player getPlayer() {
        return this.player;
    }

    public final LyricScorer getScorer() {
        return this.scorer;
    }

    public final void setAccompanyPath(String file) {
        this.accompanyPath = file;
    }

    public final void setScorePath(String file) {
        this.scorePath = file;
    }

    final com.iflytek.ichang.audio.RecordCallback createRecordListener() {
        return new RecordDataListener(this);
    }

    public final int getRecordedPosition() {
        // -1 before the recorder exists.
        return this.recorder == null ? -1 : this.recorder.getRecordedSize();
    }

    public final boolean isPaused() {
        return this.paused;
    }

    /** Capturing now: started and not paused. */
    public final boolean isRecording() {
        return this.running && !this.paused;
    }

    /**
     * Resumes a paused take: setPaused(true) restarts the recorder and player only if paused, and
     * does nothing otherwise.
     */
    public final void resume() {
        setPaused(true);
    }

    /** The recorder, once capture has begun; its file is the recording. */
    public final WavRecorder getAudioRecorder() {
        return this.recorder;
    }

    public final WavRecorder getRecordSegment() {
        return this.recorder;
    }

    /** The time recorded so far in ms, 0 before capture. */
    public final long getRecordedLength() {
        return this.recorder == null ? 0 : this.recorder.getRecordedMillis();
    }

    /** In preview the accompaniment plays on while nothing is recorded. */
    public final void setPreviewMode(boolean preview) {
        if (this.recorder != null) {
            if (preview) {
                this.recorder.stopRecording();
            } else {
                this.recorder.start();
            }
        }
    }

    /** Plays on, without recording, up to the given position in ms. */
    public final void playTo(long endMs) {
        if (this.player != null) {
            this.player.setEndPosition((int) endMs);
            setPreviewMode(true);
            this.player.resume();
        }
    }

    /**
     * Pauses playback and recording once; repeated calls do nothing until the take is resumed.
     */
    public final void pause() {
        if (!this.paused) {
            if (this.player != null) {
                this.player.pause();
            }

            if (this.recorder != null) {
                this.recorder.stopRecording();
            }

            this.paused = true;
        }

    }

    /**
     * true resumes a paused take; false only clears the flag and restarts neither recorder nor
     * player.
     */
    public final void setPaused(boolean aPaused) {
        if (!aPaused) {
            this.paused = false;
        } else if (this.paused) {
            if (this.recorder != null) {
                this.recorder.start();
            }

            if (this.player != null) {
                this.player.resume();
            }

            this.paused = false;
        }
    }

    public final synchronized void seekTo(long targetMs, int offset) {
        if (this.running) {
            try {
                if (this.player != null) {
                    this.player.pause();
                    // Playback is placed offset ms before the target as lead-in, e.g. target 40000
                    // with offset 3000 plays from 37000.
                    this.player.seekTo((int) (targetMs - (long) offset));
                }

                if (this.scorer != null) {
                    this.scorer.seek(targetMs);
                }

                // startTimeMs and delayMs make PlayerEventListener restart recording once progress
                // passes the target.
                this.startTimeMs = targetMs;
                this.delayMs = offset;
                // Recorder positions are relative to the clip, e.g. target 40000 in a clip from
                // 30000 seeks the recorder to 10000.
                if (this.clipStartMs != -1) {
                    targetMs -= (long) this.clipStartMs;
                }

                if (this.recorder != null) {
                    this.recorder.seek(targetMs);
                    if (this.player != null) {
                        // Two player buffers of audio are discarded after the seek.
                        this.recorder.setDiscard(this.player.getBufferSize() * 2);
                    }
                } else {
                    // Without a recorder, the seek is kept until one is created.
                    this.pendingSeekMs = targetMs;
                }

                if (this.player != null) {
                    this.player.setProgressEnabled(true);
                    this.player.resume();
                }

                if (this.scorer != null) {
                    this.scorer.resume();
                }
            } catch (IOException ex) {
                // When the recorder seek fails, playback and scoring still resume.
                ex.printStackTrace();
                if (this.player != null) {
                    this.player.setProgressEnabled(true);
                    this.player.resume();
                }

                if (this.scorer != null) {
                    this.scorer.resume();
                }
            }
        }

    }

    /**
     * Ends the take early at position. The player is stopped and dropped, so stop takes its
     * no-player branch, and delayMs 1000 makes stop apply the recorder offset.
     */
    public final void finishAt(long position) {
        if (this.running) {
            if (this.player != null) {
                this.player.stop();
            }

            this.player = null;
            if (this.recorder != null) {
                try {
                    this.recorder.seek(position);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            this.delayMs = 1000;
            this.stop();
        }

    }

    private void beginCapture() {
        if (this.accompanyPath != null) {
            this.player = new Mp3Player(this.context);
            this.player.setChannel(this.channel);
            this.player.setCallback(new PlayerEventListener(this));
            this.player.setDataSource(this.accompanyPath);
            this.player.setProgressEnabled(false);
            // Preparation continues in PlayerEventListener.onPrepared.
            this.player.prepare();
            // For a clip, playback begins delayMs before the clip start, which is also the point
            // recording waits for.
            if (this.clipStartMs > 0) {
                this.startTimeMs = (long) this.clipStartMs;
                this.player.seekTo(this.clipStartMs - this.delayMs);
            }

            this.player.start();
        } else {
            // With no accompaniment, recording starts at once, mono at 44100 Hz.
            this.recorder = new WavRecorder(44100);
            this.recorder.setChannels(1);
            this.recorder.setPath(this.recordFile);
            this.recorder.setListener(this.createRecordListener());
            this.recorder.start();
        }

    }
}
