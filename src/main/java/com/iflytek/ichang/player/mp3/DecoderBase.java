package com.iflytek.ichang.player.mp3;

/**
 * A streaming audio decoder: compressed chunks in, PCM out.
 */
public abstract class DecoderBase {

    /** Prepares the decoder for a stream of this sample rate and channel count. */
    public abstract void init(int sampleRate, int channels);

    /** Decodes length bytes of input; the PCM is in the returned buffer, getDecodedSize() bytes. */
    public abstract byte[] decode(byte[] input, int length);

    /** Bytes of PCM the last decode gave. */
    public abstract int getDecodedSize();

    /** The input chunk size the decoder works best with. */
    public abstract int getBufferSize();

    public abstract void release();
}
