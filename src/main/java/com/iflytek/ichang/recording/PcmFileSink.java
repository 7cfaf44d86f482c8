package com.iflytek.ichang.recording;

import com.iflytek.codec.Mp3Encoder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes 16-bit stereo 44.1 kHz PCM to an MP3 file through Mp3Encoder (one file at a time).
 */
final class PcmFileSink {
    private static final PcmFileSink INSTANCE = new PcmFileSink();
    private Mp3Encoder encoder;
    private OutputStream out;
    private String path;

    static PcmFileSink getInstance() {
        return INSTANCE;
    }

    synchronized void open(String path) throws IOException {
        this.path = path;
        out = new FileOutputStream(path);
        encoder = new Mp3Encoder(44100, 2, 128);
    }

    synchronized void write(byte[] pcm, int len) throws IOException {
        out.write(encoder.encode(pcm, len));
    }

    /** Closes the file and deletes it. */
    synchronized void abort() {
        close();
        if (path != null) {
            new java.io.File(path).delete();
        }
    }

    synchronized void close() {
        if (out == null) {
            return;
        }
        try {
            out.write(encoder.flush());
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        out = null;
        encoder = null;
    }
}
