package com.iflytek.ichang.player.mp3;

/**
 * The header of one MPEG audio layer III frame: where it starts, its length, sample rate and
 * channels.
 */
public class FrameInfo {
    private static final int[] BITRATE_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] BITRATE_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] RATES = {44100, 48000, 32000};

    private final int seekPosition;
    private final int length;
    private final int sampleRate;
    private final int channels;

    private FrameInfo(int seekPosition, int length, int sampleRate, int channels) {
        this.seekPosition = seekPosition;
        this.length = length;
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    /** The frame whose header starts at pos in buf (pos + 4 within limit), or null if none does. */
    public static FrameInfo read(byte[] buf, int pos, int limit) {
        if (pos + 4 > limit || (buf[pos] & 0xff) != 0xff || (buf[pos + 1] & 0xe0) != 0xe0) {
            return null;
        }
        int version = (buf[pos + 1] >> 3) & 3;
        int layer = (buf[pos + 1] >> 1) & 3;
        int bitrateIndex = (buf[pos + 2] >> 4) & 15;
        int rateIndex = (buf[pos + 2] >> 2) & 3;
        if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
            return null;
        }
        int rate = RATES[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
        int padding = (buf[pos + 2] >> 1) & 1;
        int length = version == 3 ? 144000 * BITRATE_V1[bitrateIndex] / rate + padding
                : 72000 * BITRATE_V2[bitrateIndex] / rate + padding;
        int channels = ((buf[pos + 3] >> 6) & 3) == 3 ? 1 : 2;
        return new FrameInfo(pos, length, rate, channels);
    }

    public int getSeekPosition() {
        return seekPosition;
    }

    public int getLength() {
        return length;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }
}
