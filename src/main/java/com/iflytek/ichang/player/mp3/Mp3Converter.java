/*
 * Decodes an MP3 file on a background thread into a 16-bit WAV file, keeping either the decoded
 * channels or only one channel of each stereo frame. start records the paths and spawns the
 * thread. run first buffers the head of the source until FrameScanner finds a frame, seeks there
 * and sets up Mp3DecoderStream. It then decodes chunk by chunk into a temp file, writes the WAV
 * header and renames the file to the target. Both loops poll the running and cancelled flags, and
 * the listener hears once at the end, with an error or with a finish flag.
 */
package com.iflytek.ichang.player.mp3;

import com.iflytek.ichang.audio.WavRecorder;
import com.iflytek.ichang.player.pcm.AudioMath;
import com.iflytek.ichang.utils.BufferedRandomAccessFile;
import com.iflytek.ichang.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 将Mp3转换为accompany
 */
public final class Mp3Converter
        implements Runnable {

    private ConvertListener listener;
    /**
     * Set by start and cleared at the end of run, so a second start while a conversion is live
     * does nothing.
     */
    private volatile boolean running;
    private volatile boolean cancelled;
    private String srcPath;
    private String dstPath;
    private RandomAccessFile srcFile = null;
    private RandomAccessFile dstFile = null;
    private final int channels;
    private final int sampleRate;

    // true-保持解码后的双声道数据，false-下混为单声道
    private boolean accompanyFlag = false;
    /**
     * Holds the output converted so far, in milliseconds from AudioMath.bytesToMillis; it is
     * updated only while a listener is set.
     */
    private long processedBytes;


    /**
     * channels and sampleRate describe the written WAV header and the progress maths; the decoder
     * itself is set up from the scanned frame.
     */
    public Mp3Converter(int channels, int sampleRate) {
        this.channels = channels;
        this.sampleRate = sampleRate;
    }

    public void setAccompanyFlag(boolean accompanyFlag) {
        this.accompanyFlag = accompanyFlag;
    }

    /**
     * Both flags are reset before the thread starts, so a cancel from a previous run does not
     * carry over.
     */
    public void start(String srcPath, String dst) {
        if (running) return;
        this.srcPath = srcPath;
        this.dstPath = dst;
        running = true;
        cancelled = false;
        Thread thread = new Thread(this);
        thread.start();
    }

    public void setListener(ConvertListener listener) {
        this.listener = listener;
    }

    /**
     * Only sets a flag. run notices it after the current chunk, skips the header and the rename,
     * deletes the temp file and reports onFinish(true).
     */
    public void cancel() {
        cancelled = true;
    }

    //每4字节的立体声帧只保留左声道的2字节采样
    private static int downmix(byte[] dest, byte[] src, int read) {
        // Drops a partial frame: a read of 10 bytes becomes 8, the two frames copy 4 bytes, and 4
        // is returned.
        if (read % 4 != 0) read = read - read % 4;
        for (int i = 0, s = 0; i < read; i += 4) {
            dest[s++] = src[i];
            dest[s++] = src[i + 1];
        }

        return read / 2;
    }

    @Override
    public void run() {
        long startConvertTime = 0;
        Exception failure = null;
        //先把转换的内容读到temp文件中，等转换完成过后，把temp文件重命名为dstPath
        File temp = new File(dstPath + ".temp");
        try {
            if (temp.exists()) temp.delete();
            srcFile = new BufferedRandomAccessFile(srcPath, "r");
            dstFile = new BufferedRandomAccessFile(temp, "rw");
            Mp3DecoderStream decoder = new Mp3DecoderStream();
            byte[] inBuf = new byte[decoder.getBufferSize()];
            long chanelRead = 0;
            startConvertTime = System.currentTimeMillis();
            // The scan gives up once more than 3,145,728 bytes are buffered without a frame; frame
            // then stays null and nothing is decoded.
            int sampleSize = 3 * 1024 * 1024; //3m
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024 * 16);
            FrameScanner scanner = new FrameScanner();
            FrameInfo frame = null;
            int read = -1;
            // Each pass appends one decoder-sized chunk of 4096 bytes and rescans the whole
            // accumulated buffer from its start.
            while ((read = srcFile.read(inBuf)) != -1) {
                //缓存少量的数据，以做些判断
                outputStream.write(inBuf, 0, read);
                if (outputStream.size() > sampleSize) break;
                //不停读取缓存统计
                frame = scanner.scan(outputStream.toByteArray());
                if (frame != null) {
                    // Rewinds the source to the position the scanner reports, so decoding starts
                    // at that frame and not after the bytes already read for scanning.
                    srcFile.seek(frame.getSeekPosition());
                    decoder.init(frame.getSampleRate(), frame.getChannels());
                    //开始读取第一个decode的数据
                    break;
                } else if (!running || cancelled)
                    break;
            }

            byte[] downMiexBufer = null;
            // After init, getLastDecoded returns the decoder's maximum output size, so this buffer
            // can hold any downmix, which writes half the decoded bytes.
            if (!accompanyFlag && decoder.getLastDecoded() > 0) {
                downMiexBufer = new byte[decoder.getLastDecoded()];
            }
            byte[] decoded;
            if (frame != null) {
                while ((read = srcFile.read(inBuf)) > 0) {
                    // decode returns the decoder's shared output array; the loop ends as soon as
                    // the decoder reports a negative size.
                    decoded = decoder.decode(inBuf, read);
                    read = decoder.getDecodedSize();
                    if (read < 0) {
                        break;
                    }
                    if (decoded != null) {
                        //如果不是伴奏模式，一律downmix为单声道的
                        if (!accompanyFlag) {
                            read = downmix(downMiexBufer, decoded, read);
                            decoded = downMiexBufer;
                        }
                        dstFile.write(decoded, 0, read);
                        //每读取到一次就将总的实际解码的字节数增加。
                        chanelRead += read;
                        if (listener != null) {
                            processedBytes = AudioMath.bytesToMillis(16, channels, sampleRate, chanelRead);
                        }
                    }
                    if (!running || cancelled)
                        break;
                }
            }

            if (!cancelled) {
                // The data size passed is the file length minus a 44-byte header, with the
                // constructor's channels and rate rather than the frame's.
                WavRecorder.writeWavHeader(dstFile, (int) (dstFile.length() - 44), channels, sampleRate, 16);
                // Renaming only after the header is written means dstPath appears only once the
                // header is in place.
                temp.renameTo(new File(dstPath));
                LogUtils.log("Mp3ToAccompany_finish:" + (System.currentTimeMillis() - startConvertTime));
            }
        } catch (Exception e) {
            e.printStackTrace();
            failure = e;
        } finally {
            if (srcFile != null) {
                try {
                    srcFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dstFile != null) {
                try {
                    dstFile.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            //取消时删除temp文件
            if (cancelled && temp.exists()) {
                temp.delete();
            }
            // Cleared before the listener call, so the listener can start a new conversion.
            running = false;
            if (listener != null) {
                // Always reached: a run that threw reports its error, any other run whether it
                // was cancelled.
                if (failure != null) {
                    listener.onError(failure.toString());
                } else {
                    listener.onFinish(cancelled);
                }
            }
        }
    }
}
