package com.iflytek.ichang.player.pcm;

import java.io.IOException;

/**
 * A source of PCM data for AudioMath: opened once, then read in chunks and sought by time.
 */
public interface PcmSource {
    /** Opens the source and gives its format; player is the one that will read it. */
    AudioFormat open(AudioMath player) throws IOException;

    /** Duration in ms, valid after open. */
    int getDuration();

    /** Fills buf with PCM; returns the bytes read or -1 at the end. */
    int read(byte[] buf) throws IOException;

    /** Seeks to offset (bytes from the start of the file) / origin (ms). */
    void seek(int offset, int origin) throws IOException;

    void close() throws IOException;
}
