package com.iflytek.codec.ffmpeg.muxer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Resamples a PCM/WAV file to another rate and channel count (linear interpolation, in place of
 * ffmpeg's resampler). The output keeps a 44-byte space for a WAV header, written by the caller.
 */
public final class AudioResampling {
    private AudioResampling() {
    }

    /**
     * Reads src (skipping headerSize bytes) as srcChannels x bits at srcRate, and writes dst at
     * dstRate with dstChannels (1 or 2, 16-bit). Returns false if it fails.
     */
    public static boolean resample(String src, String dst, int srcChannels, int srcRate, int bits,
            int headerSize, int dstRate, int dstChannels) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(src));
            out = new BufferedOutputStream(new FileOutputStream(dst));
            out.write(new byte[44]);
            long skipped = 0;
            while (skipped < headerSize) {
                skipped += in.skip(headerSize - skipped);
            }
            int bytes = bits / 8;
            byte[] frame = new byte[bytes * srcChannels];
            double step = (double) srcRate / dstRate;
            double pos = 0;
            long index = -1;
            int[] prev = new int[2];
            int[] cur = new int[2];
            while (true) {
                long need = (long) Math.floor(pos) + 1;
                boolean end = false;
                while (index < need) {
                    if (readFully(in, frame) < frame.length) {
                        end = true;
                        break;
                    }
                    prev[0] = cur[0];
                    prev[1] = cur[1];
                    for (int c = 0; c < 2; c++) {
                        int ch = Math.min(c, srcChannels - 1);
                        cur[c] = bytes == 2 ? (short) (frame[ch * 2] & 0xff | frame[ch * 2 + 1] << 8)
                                : ((frame[ch] & 0xff) - 128) << 8;
                    }
                    index++;
                }
                if (end) {
                    break;
                }
                double t = pos - Math.floor(pos);
                int l = (int) (prev[0] + (cur[0] - prev[0]) * t);
                int r = (int) (prev[1] + (cur[1] - prev[1]) * t);
                if (dstChannels == 1) {
                    write(out, (l + r) / 2);
                } else {
                    write(out, l);
                    write(out, r);
                }
                pos += step;
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static int readFully(InputStream in, byte[] b) throws IOException {
        int n = 0;
        while (n < b.length) {
            int r = in.read(b, n, b.length - n);
            if (r == -1) {
                break;
            }
            n += r;
        }
        return n;
    }

    private static void write(OutputStream out, int sample) throws IOException {
        out.write(sample);
        out.write(sample >> 8);
    }
}
