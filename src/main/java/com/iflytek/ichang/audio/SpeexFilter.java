/*
 * Streams PCM through the native Speex denoiser in fixed frames. process() lets a FrameProcessor
 * transform the buffer in place, queues the bytes it keeps, denoises each whole frame of
 * bufferSize into an output queue, and drains the result back into the caller's buffer. init()
 * must succeed first; process returns -1 when no processor was given. The instance is shared
 * through a lazily built singleton.
 */
package com.iflytek.ichang.audio;

import com.iflytek.ichang.utils.ByteQueue;
import com.iflytek.lib.libspeex.SpeexWrapper;

import java.io.IOException;

public class SpeexFilter
{
    /** 单例 */
    private static SpeexFilter instance;
    /** 最佳缓带大小 */
    private int bufferSize = -1;
    /** 输入缓存 */
    private byte[] inBuf = null;
    /** 输出缓存 */
    private byte[] outBuf = null;
    /** 输入缓存队列 */
    private ByteQueue inQueue = null;
    /** 声音数据输出队列 */
    private ByteQueue outQueue = null;
    /** 是否已经完成初始化 */
    private boolean initialized = false;
    /** 缓存计算回调 */
    private FrameProcessor callback = null;

    public SpeexFilter()
    {
        super();
    }

    public static SpeexFilter getInstance()
    {
        // 如果存在实例,则直接返回
        if (null != instance)
            return instance;
        else
        {
            synchronized (SpeexFilter.class)
            {
                // 双重检查
                if (null == instance)
                    instance = new SpeexFilter();
            }
        }
        return instance;
    }

    /** 初始化 */
    public synchronized final void init(int rate, FrameProcessor callback)
    {
        if (this.initialized)
            return;
        // Init runs once until destroy(). If the native init fails, nothing is set and a later
        // call may retry.
        boolean suc = SpeexWrapper.nativeDenoiseInit(rate, -50);
        if(!suc)
            return;
        this.initialized = true;
        this.callback = callback;
        // Frame buffers are allocated only for a positive frame size.
        this.bufferSize = SpeexWrapper.nativeDenoiseGetBestBufferSize();
        if (this.bufferSize > 0)
        {
            this.outBuf = new byte[bufferSize];
            this.inBuf = new byte[bufferSize];
        }
    }

    /** 读取缓存大小 */
    public final int getBufferSize()
    {
        // Returns -1 until an init has succeeded.
        return this.initialized ? this.bufferSize : -1;
    }

    /** 释放 */
    public final synchronized void clearQueues()
    {
        if (null != outQueue)
        {
            outQueue.clear();
        }
        if (null != inQueue)
        {
            inQueue.clear();
        }
    }

    /**
     * 声音数据处理
     * 
     * @param buf
     *            声音缓存
     */
    public final int process(byte[] buf, int length) throws IOException
    {
        int size = -1;
        if (null == callback)
            return size;

        // 如果已经有对应的缓存对象,则直接使用,
        // 否则新建一个缓存对象
        // 创建输出数据队列，保证缓冲区中最少大于PCM一帧的大小
        if (null == outQueue)
        {
            // The queues are sized on the first call only, at twice the larger of length and the
            // frame size: frame 320 and length 1000 give 2000 bytes.
            if (length < this.bufferSize)
            {
                outQueue = ByteQueue.allocate(this.bufferSize * 2);
            }
            else
            {
                outQueue = ByteQueue.allocate(length * 2);
            }
        }
        // 创建输入数据队列，保证缓冲区中最少大于PCM一帧的大小
        if (null == inQueue)
        {
            if (length < this.bufferSize)
            {
                inQueue = ByteQueue.allocate(this.bufferSize * 2);
            }
            else
            {
                inQueue = ByteQueue.allocate(length * 2);
            }
        }

        inQueue.compact();
        // The processor returns how many bytes of buf to keep, or -1 to keep none.
        int processed = callback.process(buf, length);
        if (processed != -1)
        {
            inQueue.put(buf, processed);
        }
        // 确保音效处理完成后,降噪起始数据量不为0
        if (inQueue.size() != 0)
        {
            // 清理输出缓存
            outQueue.compact();
            // 确保input缓存中,数据大于音频帧
            while (inQueue.size() >= bufferSize)
            {
                if (inQueue.take(outBuf) == bufferSize)
                {
                    // outBuf holds the input frame and inBuf receives the denoised one.
                    SpeexWrapper.nativeDenoise(outBuf, this.bufferSize, inBuf);
                    outQueue.put(inBuf, bufferSize);
                }
            }
            // At most length bytes go back into buf, and the rest wait in outQueue. The return
            // value is the count drained.
            size = outQueue.drain(buf, length);
        }
        return size;
    }

    /**
     * 销毁
     */
    public synchronized final void destroy()
    {
        this.initialized = false;
        this.callback = null;
        SpeexWrapper.nativeDenoiseUnInit();
    }
}
