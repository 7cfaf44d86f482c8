package com.iflytek.media.wav;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads the format of a WAV file from its RIFF header ("fmt " chunk): channels and sample rate
 * (mono 44.1 kHz while the header is still blank).
 */
public class WavInfo {
    private int channels = 1;
    private int sampleRate = 44100;

    public void read(File file) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            byte[] h = new byte[8];
            if (raf.length() < 4) {
                return;
            }
            raf.readFully(h, 0, 4);
            if (h[0] != 'R' || h[1] != 'I' || h[2] != 'F' || h[3] != 'F') {
                // a header not written yet (recording still open): the defaults stand
                return;
            }
            raf.seek(12);
            while (raf.getFilePointer() + 8 <= raf.length()) {
                raf.readFully(h);
                long size = le(h, 4) & 0xffffffffL;
                String id = new String(h, 0, 4, "US-ASCII");
                if (id.equals("fmt ")) {
                    byte[] f = new byte[16];
                    raf.readFully(f);
                    channels = f[2] & 0xff | (f[3] & 0xff) << 8;
                    sampleRate = le(f, 4);
                    raf.seek(raf.getFilePointer() + size - 16);
                } else if (id.equals("data")) {
                    return;
                } else {
                    raf.seek(raf.getFilePointer() + size + (size & 1));
                }
            }
        } finally {
            raf.close();
        }
    }

    private static int le(byte[] b, int off) {
        return b[off] & 0xff | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
    }

    public int getChannels() {
        return channels;
    }

    public int getSampleRate() {
        return sampleRate;
    }
}
