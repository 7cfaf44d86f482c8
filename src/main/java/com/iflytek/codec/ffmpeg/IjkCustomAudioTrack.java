package com.iflytek.codec.ffmpeg;

import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The output track of the ffmpeg player: plays 16-bit PCM with one voice channel of a stereo
 * karaoke track on both speakers (1 left, 2 right, 0 both) and can keep a copy of what it plays.
 */
public class IjkCustomAudioTrack extends AudioTrack {
    private final int channelConfig;
    private volatile int voiceChannel;
    private OutputStream saved;

    public IjkCustomAudioTrack(int sampleRate, int channelConfig, int bufferSize) {
        super(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, android.media.AudioFormat.ENCODING_PCM_16BIT,
                bufferSize, AudioTrack.MODE_STREAM);
        this.channelConfig = channelConfig;
    }

    public int getChannelConfig() {
        return channelConfig;
    }

    public void setVoiceChannel(int channel) {
        this.voiceChannel = channel;
    }

    /** Keeps the PCM played from now on in the file at path, after 44 bytes left for a WAV header. */
    public synchronized void setSaveAccompanyPath(String path) {
        closeSaved();
        try {
            saved = new FileOutputStream(path);
            saved.write(new byte[44]);
        } catch (IOException e) {
            e.printStackTrace();
            closeSaved();
        }
    }

    @Override
    public int write(byte[] data, int offset, int size) {
        if (voiceChannel != 0 && channelConfig == android.media.AudioFormat.CHANNEL_OUT_STEREO) {
            int from = voiceChannel == 1 ? 0 : 2;
            for (int i = offset; i + 3 < offset + size; i += 4) {
                data[i + 2 - from] = data[i + from];
                data[i + 3 - from] = data[i + from + 1];
            }
        }
        synchronized (this) {
            if (saved != null) {
                try {
                    saved.write(data, offset, size);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return super.write(data, offset, size);
    }

    @Override
    public void release() {
        closeSaved();
        super.release();
    }

    private synchronized void closeSaved() {
        if (saved != null) {
            try {
                saved.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            saved = null;
        }
    }
}
