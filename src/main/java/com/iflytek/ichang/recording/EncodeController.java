package com.iflytek.ichang.recording;

import com.iflytek.ichang.player.pcm.VoiceMixPlayer;

/**
 * Writes the mix of a VoiceMixPlayer (recording plus accompaniment with its effect) to a WAV file
 * on a worker thread, reporting progress. One encode at a time.
 */
public class EncodeController {
    VoiceMixPlayer decoder;
    private volatile boolean running;

    /** The mix to write. */
    public EncodeController setSource(VoiceMixPlayer source) {
        this.decoder = source;
        return this;
    }

    /** Starts writing to path; false if an encode is already running. */
    public synchronized boolean encode(String path, EncodeProgressListener listener) {
        if (running) {
            return false;
        }
        running = true;
        new Thread(new WavWriteTask(this, path, listener)).start();
        return true;
    }

    void finished() {
        running = false;
    }
}
