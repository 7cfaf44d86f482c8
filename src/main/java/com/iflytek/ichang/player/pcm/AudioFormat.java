package com.iflytek.ichang.player.pcm;

/**
 * The PCM format a source delivers: sample size in bits, sample rate and channel count.
 */
public class AudioFormat {
    public int bitsPerSample = 16;
    public int sampleRate = 44100;
    public int channels = 2;

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }
}
