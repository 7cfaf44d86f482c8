package com.iflytek.ichang.player.pcm;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Plays a PcmSource through an AudioTrack on its own thread, with pause/resume/seek and listener
 * events on the main thread; also holds the byte/time conversions for PCM.
 */
public class AudioMath {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object lock = new Object();
    private PcmSource source;
    private PlayerListener listener;
    private volatile PlayState state = PlayState.idle;
    private AudioTrack track;
    private AudioFormat format;
    private int duration;
    /** Position in ms of the first byte written since the last seek, and bytes written since. */
    private volatile int basePosition;
    private volatile long writtenBytes;
    private Thread playThread;

    /** Duration in ms of bytes of PCM. */
    public static long bytesToMillis(int bits, int sampleRate, int channels, long bytes) {
        return bytes * 8000L / ((long) bits * sampleRate * channels);
    }

    /** Bytes of PCM in ms, whole sample frames. */
    public static long millisToBytes(int bits, int sampleRate, int channels, int ms) {
        int frame = bits / 8 * channels;
        return (long) ms * sampleRate / 1000L * frame;
    }

    public void setSource(PcmSource source) {
        this.source = source;
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    public PlayState getState() {
        return state;
    }

    public int getDuration() {
        return duration;
    }

    public int getCurrentPosition() {
        AudioFormat f = format;
        if (f == null) {
            return 0;
        }
        return basePosition + (int) bytesToMillis(f.bitsPerSample, f.sampleRate, f.channels, writtenBytes);
    }

    /** Opens the source on a worker thread and reports onPrepared; once prepared, starts playing. */
    public void start() {
        if (state == PlayState.prepared || state == PlayState.pause) {
            play();
            return;
        }
        if (state != PlayState.idle && state != PlayState.stopped) {
            return;
        }
        state = PlayState.preparing;
        basePosition = 0;
        writtenBytes = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    format = source.open(AudioMath.this);
                    duration = source.getDuration();
                    source.seek(44, 0);
                    int config = format.channels == 2 ? android.media.AudioFormat.CHANNEL_OUT_STEREO
                            : android.media.AudioFormat.CHANNEL_OUT_MONO;
                    int size = AudioTrack.getMinBufferSize(format.sampleRate, config,
                            android.media.AudioFormat.ENCODING_PCM_16BIT);
                    if (track != null) {
                        track.release();
                    }
                    track = new AudioTrack(AudioManager.STREAM_MUSIC, format.sampleRate, config,
                            android.media.AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 4096), AudioTrack.MODE_STREAM);
                    state = PlayState.prepared;
                    post(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    state = PlayState.stopped;
                    post(2);
                }
            }
        }).start();
    }

    /** Starts or continues playback after onPrepared. */
    public void play() {
        if (state == PlayState.pause) {
            resume();
            return;
        }
        if (state != PlayState.prepared) {
            return;
        }
        state = PlayState.playing;
        track.play();
        playThread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        });
        playThread.start();
    }

    private void loop() {
        byte[] buf = new byte[4096];
        long lastReport = 0;
        long clock = System.currentTimeMillis();
        long paced = writtenBytes;
        try {
            while (state == PlayState.playing || state == PlayState.pause) {
                synchronized (lock) {
                    while (state == PlayState.pause) {
                        lock.wait();
                        clock = System.currentTimeMillis();
                        paced = writtenBytes;
                    }
                }
                if (state != PlayState.playing) {
                    continue;
                }
                int n;
                synchronized (lock) {
                    n = source.read(buf);
                }
                if (n == -1) {
                    state = PlayState.stopped;
                    post(3);
                    break;
                }
                if (n > 0) {
                    track.write(buf, 0, n);
                    synchronized (lock) {
                        writtenBytes += n;
                    }
                    if (writtenBytes < paced) {
                        clock = System.currentTimeMillis();
                        paced = 0;
                    }
                    long ahead = bytesToMillis(format.bitsPerSample, format.sampleRate, format.channels, writtenBytes - paced)
                            - (System.currentTimeMillis() - clock);
                    if (ahead > 300) {
                        Thread.sleep(ahead - 300);
                    }
                }
                long now = System.currentTimeMillis();
                if (now - lastReport >= 100) {
                    lastReport = now;
                    post(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            state = PlayState.stopped;
            post(2);
        }
    }

    private void post(final int what) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                PlayerListener l = listener;
                if (l == null) {
                    return;
                }
                switch (what) {
                    case 0:
                        l.onPrepared(AudioMath.this);
                        break;
                    case 1:
                        l.onProgress(getCurrentPosition(), duration);
                        break;
                    case 2:
                        l.onError();
                        break;
                    default:
                        l.onCompletion();
                        break;
                }
            }
        });
    }

    public void pause() {
        if (state == PlayState.playing) {
            state = PlayState.pause;
            track.pause();
        }
    }

    public void resume() {
        if (state == PlayState.pause) {
            synchronized (lock) {
                state = PlayState.playing;
                track.play();
                lock.notifyAll();
            }
        }
    }

    /** Moves playback to ms. */
    public void seekTo(int ms) {
        AudioFormat f = format;
        if (f == null) {
            return;
        }
        synchronized (lock) {
            try {
                source.seek((int) millisToBytes(f.bitsPerSample, f.sampleRate, f.channels, ms) + 44, ms);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            if (track != null && state != PlayState.playing) {
                track.flush();
            }
            basePosition = ms;
            writtenBytes = 0;
        }
    }

    public void stop() {
        synchronized (lock) {
            if (state == PlayState.playing || state == PlayState.pause || state == PlayState.prepared) {
                state = PlayState.stopped;
                lock.notifyAll();
            }
        }
        joinThread();
        if (track != null) {
            track.stop();
        }
        basePosition = 0;
        writtenBytes = 0;
    }

    public void release() {
        stop();
        state = PlayState.released;
        if (track != null) {
            track.release();
            track = null;
        }
        if (source != null) {
            try {
                source.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        listener = null;
    }

    private void joinThread() {
        Thread t = playThread;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        playThread = null;
    }
}
