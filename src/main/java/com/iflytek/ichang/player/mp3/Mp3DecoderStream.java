/*
 * Wraps the native MP3Decoder handle as a DecoderBase. init creates the handle once and sizes a
 * shared output buffer, decode runs the native decoder into that buffer, and release or
 * finalization frees the handle. Decoding before init returns null.
 */
package com.iflytek.ichang.player.mp3;

import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.lib.libmad.MP3Decoder;

/**
 * MP3解码器stream
 */
public final class Mp3DecoderStream extends DecoderBase {
    /**
     * Native decoder handle; 0 means it was never created or has been released.
     */
    private long handle = 0;
    //输入的缓冲区
    private int buffeSize = 1024 * 4;
    //输出数据的缓冲区
    private byte[] outBuf = null;
    //每次输出的数据大小
    private int outLength = -1;

    public Mp3DecoderStream() {
        //输入缓冲区大小，约4K
        buffeSize = 1024 * 4;
    }

    @Override
    public void release() {
        if (handle != 0) {
            MP3Decoder.unInit(handle);
            handle = 0;
        }
    }

    /**
     * Mp3Converter passes the number of bytes read as the second argument. outLength then takes
     * the native result, which the caller reads through getDecodedSize.
     */
    @Override
    public byte[] decode(byte[] input, int offset) {
        if (handle == 0) return null;
        //解码数据
        outLength = MP3Decoder.decode(handle, input, offset, outBuf);
        return outBuf;
    }

    /**
     * 清空预解码缓冲区
     */
    public void flushBuffer() {
        if (handle != 0) {
            MP3Decoder.clearPreDecodeBuffer(handle);
        }
    }

    /**
     * 此次解码能够获取的输出数据大小
     */
    public int getLastDecoded() {
        return outLength;
    }

    @Override
    public int getDecodedSize() {
        return outLength;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        release();
    }

    /**
     * Synchronized and a no-op once a handle exists, so later calls keep the first frequency and
     * channel count.
     */
    @Override
    public synchronized void init(int frequency, int chanelCount) {
        //意味着解码句柄不存在
        if (handle == 0) {
            handle = MP3Decoder.init();
            // Until the first decode, outLength holds the maximum output size for a 4096-byte
            // input at this frequency and channel count, and that size is used for outBuf.
            outLength = MP3Decoder.calcOutputBufferMaxSize(buffeSize, frequency, chanelCount);
            if (handle == 0) {
                LogUtils.log("MP3解码器创建失========" + handle);
                throw new DecoderException("MP3解码器创建失!");
            }
            outBuf = new byte[outLength];
        }
    }

    @Override
    public int getBufferSize() {
        return buffeSize;
    }
}
