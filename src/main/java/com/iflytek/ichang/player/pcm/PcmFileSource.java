/*
 * Plays one WAV file as PCM. open reads the format with WavInfo, opens the file and skips the
 * 44-byte header, and read returns raw bytes. close drops the format so that a later open starts
 * over.
 */
package com.iflytek.ichang.player.pcm;

import com.iflytek.media.wav.WavInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * PCM数据源提供者，可以单独播放一个pcm文件数据
 */
public final class PcmFileSource implements PcmSource {
    private String path;
    private RandomAccessFile file;
    private AudioFormat format;
    private long fileLength;

    public PcmFileSource(String path) {
        this.path = path;
    }

    @Override
    public AudioFormat open(AudioMath sourceListener) throws IOException {
        // Repeated opens return the cached format until close.
        if (format != null) return format;
        //读取wavinfo
        WavInfo wavInfo = new WavInfo();
        File f = new File(path);
        fileLength = f.length();
        wavInfo.read(f);

        format = new AudioFormat();
        format.bitsPerSample = 16;
        format.sampleRate = wavInfo.getSampleRate();
        format.channels = wavInfo.getChannels();
        file = new RandomAccessFile(f, "r");
        //这里一定要跳到指定位置
        file.seek(44);
        return format;
    }

    @Override
    public int getDuration() {
        // The length includes the header: 1,764,044 bytes of 16-bit 44100 Hz stereo give
        // 1764044*8000/1411200 = 10000 ms. Requires open first.
        return (int) (fileLength * 1000L * 8 / (format.bitsPerSample * format.sampleRate * format.channels));
    }

    @Override
    public int read(byte[] buf) throws IOException {
        final int readSize = buf.length;
        int result = file.read(buf, 0, readSize);
        return result;
    }

    @Override
    public void seek(int offset, int origin) throws IOException {
        // Only offset is used, as a byte position that never falls inside the header; before open
        // this does nothing.
        int _offset = offset < 44 ? 44 : offset;
        if(file != null)
            file.seek(_offset);
    }

    @Override
    public void close() throws IOException {
        format = null;
        if(file != null)
            file.close();
    }
}
