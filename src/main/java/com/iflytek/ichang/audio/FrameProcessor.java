/*
 * Contract for an in-place step on a PCM buffer: SpeexFilter.process calls it first and queues the
 * returned byte count, or nothing on -1.
 */
package com.iflytek.ichang.audio;

import java.io.IOException;

public interface FrameProcessor
{
    /**
     * 声音数据处理
     * 
     * @param buf
     *            声音缓存
     */
    int process(byte[] buf, int length) throws IOException;
}
