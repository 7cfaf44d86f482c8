package com.iflytek.codec;

import java.io.ByteArrayOutputStream;

import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * MP3 encoding of 16-bit little-endian PCM (in place of native lame), done by jump3r's LameEncoder.
 */
public class Mp3Encoder {
    /** PCM bytes of one MP3 frame of 16-bit stereo. */
    private static final int PCM_BUFFER_SIZE = 1152 * 2 * 2;

    private final LameEncoder lame;
    private final byte[] mp3Buffer;

    public Mp3Encoder(int sampleRate, int channels, int kbps) {
        javax.sound.sampled.AudioFormat source = new javax.sound.sampled.AudioFormat(sampleRate, 16, channels, true, false);
        lame = new LameEncoder(source, kbps, channels == 1 ? LameEncoder.CHANNEL_MODE_MONO
                : LameEncoder.CHANNEL_MODE_JOINT_STEREO, LameEncoder.QUALITY_MIDDLE, false);
        mp3Buffer = new byte[lame.getMP3BufferSize()];
    }

    /** The PCM chunk size in bytes that suits encode. */
    public static int getPCMBufferSize() {
        return PCM_BUFFER_SIZE;
    }

    /** Encodes len bytes of pcm; returns the MP3 bytes ready so far. */
    public byte[] encode(byte[] pcm, int len) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int chunk = lame.getPCMBufferSize();
        for (int off = 0; off < len; off += chunk) {
            int n = lame.encodeBuffer(pcm, off, Math.min(chunk, len - off), mp3Buffer);
            out.write(mp3Buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Ends the stream; returns the last MP3 bytes. */
    public byte[] flush() {
        int n = lame.encodeFinish(mp3Buffer);
        lame.close();
        byte[] last = new byte[n];
        System.arraycopy(mp3Buffer, 0, last, 0, n);
        return last;
    }
}
