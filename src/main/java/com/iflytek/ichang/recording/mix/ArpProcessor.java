package com.iflytek.ichang.recording.mix;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads the two WAV files of a mix side by side: source 1 the accompaniment, source 2 the
 * recording. The recording can be shifted against the accompaniment by a byte count; shifting it
 * back past its start plays silence first.
 */
public class ArpProcessor {
    private final RandomAccessFile[] sources = new RandomAccessFile[3];
    private long length = Long.MAX_VALUE;
    private int shift;
    private long silence;

    public void setSource(int id, RandomAccessFile file) {
        sources[id] = file;
    }

    /** Starts unshifted. */
    public void prepare() {
        shift = 0;
        silence = 0;
    }

    /** Length of the recording file; reading it stops there. */
    public void setLength(long length) {
        this.length = length;
    }

    /** Puts the accompaniment at offset bytes into its data (none when negative). */
    public void setOffset(long offset) {
        if (offset >= 0 && sources[1] != null) {
            try {
                sources[1].seek(44 + offset);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Shifts the recording to bytes ahead of (positive) or behind (negative) the accompaniment. */
    public synchronized void adjustOffset(int bytes) {
        RandomAccessFile rec = sources[2];
        int delta = (bytes - shift) & ~1;
        shift = bytes;
        try {
            long target = rec.getFilePointer() - silence + delta;
            silence = target < 44 ? 44 - target : 0;
            rec.seek(Math.max(44, target));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Reads into buf from source id; returns the bytes read, -1 at the end. */
    public synchronized int read(int id, byte[] buf) throws IOException {
        RandomAccessFile f = sources[id];
        if (id == 1) {
            return f.read(buf);
        }
        int n = 0;
        while (silence > 0 && n < buf.length) {
            buf[n++] = 0;
            silence--;
        }
        long left = length - f.getFilePointer();
        if (left <= 0) {
            return n > 0 ? n : -1;
        }
        int r = f.read(buf, n, (int) Math.min(buf.length - n, left));
        return r == -1 ? (n > 0 ? n : -1) : n + r;
    }
}
