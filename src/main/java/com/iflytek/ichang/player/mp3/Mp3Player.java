package com.iflytek.ichang.player.mp3;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Looper;

import com.iflytek.ichang.player.pcm.AudioFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plays an MP3 file or URL: a remote source is first downloaded (to the cache path if one is set,
 * reporting buffering), then decoded by Mp3DecoderStream on a worker thread and written to an
 * AudioTrack. One channel of a stereo karaoke track can be heard alone, and playback can stop at an
 * end position. Callbacks arrive on the main thread through PlayerHandler.
 */
public class Mp3Player {
    final PlayerHandler handler;
    private final CallbackNotifier notifier;
    private final Context context;
    private final Object lock = new Object();

    volatile PlaybackState state = PlaybackState.idle;
    PlayerCallback callback;
    /** The callback for position notifications; the same as callback. */
    PlayerCallback progressCallback;
    volatile boolean progressEnabled = true;
    volatile boolean positionEnabled = true;
    /** Set while a seek is waiting to be reported as the position. */
    volatile boolean useSeekPosition;
    volatile int seekPosition = -1;
    volatile int position;

    private String dataSource;
    private String cachePath;
    private File file;
    private FrameInfo firstFrame;
    private long fileLength;
    private int duration;
    private int endPosition = -1;
    private boolean playWhenReady;
    private AudioChannel channel = AudioChannel.Center;
    private AudioTrack track;
    private int trackBufferSize;
    private Thread playThread;
    /** Byte position to continue reading from, -1 for none pending. */
    private volatile long pendingSeekByte = -1;
    /** A seek made before the source was opened, -1 for none. */
    private int pendingSeekMs = -1;
    /** Position in ms where the bytes played since the last seek began. */
    private volatile int basePosition;

    public Mp3Player(Context context) {
        this.context = context;
        handler = new PlayerHandler(this, Looper.getMainLooper());
        notifier = new CallbackNotifier(this);
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
        this.progressCallback = callback;
    }

    /** A local path or an http(s) URL. */
    public void setDataSource(String source) {
        if (source == null || !source.equals(this.dataSource)) {
            file = null;
        }
        this.dataSource = source;
    }

    /** Where a remote source is kept after download; a later run can play it from there. */
    public void setCachePath(String path) {
        this.cachePath = path;
    }

    public void setProgressEnabled(boolean enabled) {
        progressEnabled = enabled;
        positionEnabled = enabled;
    }

    public void setChannel(AudioChannel channel) {
        this.channel = channel;
    }

    /** Playback finishes when it reaches ms. */
    public void setEndPosition(int ms) {
        this.endPosition = ms;
    }

    public int getDuration() {
        return duration;
    }

    public int getCurrentPosition() {
        return position;
    }

    /** The PCM format played (16-bit stereo at the stream's rate), or null before prepared. */
    public AudioFormat getAudioInfo() {
        if (firstFrame == null) {
            return null;
        }
        AudioFormat f = new AudioFormat();
        f.sampleRate = firstFrame.getSampleRate();
        f.channels = 2;
        return f;
    }

    /** The AudioTrack buffer size in bytes. */
    public int getBufferSize() {
        return trackBufferSize;
    }

    public boolean isPrepared() {
        return state == PlaybackState.prepared || state == PlaybackState.playing || state == PlaybackState.paused;
    }

    public boolean isPlaying() {
        return state == PlaybackState.playing;
    }

    public boolean isPaused() {
        return state == PlaybackState.paused;
    }

    void clearSeekPosition() {
        seekPosition = -1;
        useSeekPosition = false;
    }

    /** Opens (downloading if remote) the source on a worker thread; onPrepared follows. */
    public synchronized void prepare() {
        if (state != PlaybackState.idle && state != PlaybackState.stopped) {
            return;
        }
        state = PlaybackState.preparing;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    open();
                } catch (Exception e) {
                    e.printStackTrace();
                    state = PlaybackState.stopped;
                    notifier.onError(e.toString());
                    return;
                }
                boolean play;
                synchronized (Mp3Player.this) {
                    state = PlaybackState.prepared;
                    play = playWhenReady;
                    playWhenReady = false;
                }
                notifier.onPrepared(Mp3Player.this);
                if (play) {
                    play();
                }
            }
        }).start();
    }

    private void open() throws IOException {
        if (file != null && file.exists()) {
            return;
        }
        if (dataSource.startsWith("http://") || dataSource.startsWith("https://")) {
            File target = cachePath != null ? new File(cachePath) : new File(context.getCacheDir(), "mp3player.tmp");
            if (cachePath == null || !target.exists() || target.length() == 0) {
                download(dataSource, target);
            }
            file = target;
        } else {
            file = new File(dataSource);
        }
        fileLength = file.length();
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            byte[] head = new byte[(int) Math.min(fileLength, 256 * 1024)];
            raf.readFully(head);
            firstFrame = new FrameScanner().scan(head);
        } finally {
            raf.close();
        }
        if (firstFrame == null) {
            throw new IOException("no MP3 frames in " + dataSource);
        }
        int samplesPerFrame = firstFrame.getSampleRate() >= 32000 ? 1152 : 576;
        duration = (int) ((fileLength - firstFrame.getSeekPosition()) / firstFrame.getLength()
                * samplesPerFrame * 1000L / firstFrame.getSampleRate());
        int rate = firstFrame.getSampleRate();
        trackBufferSize = Math.max(AudioTrack.getMinBufferSize(rate, android.media.AudioFormat.CHANNEL_OUT_STEREO,
                android.media.AudioFormat.ENCODING_PCM_16BIT), 8192);
        if (track != null) {
            track.release();
        }
        track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, android.media.AudioFormat.CHANNEL_OUT_STEREO,
                android.media.AudioFormat.ENCODING_PCM_16BIT, trackBufferSize, AudioTrack.MODE_STREAM);
        if (pendingSeekMs != -1) {
            seekTo(pendingSeekMs);
            pendingSeekMs = -1;
        } else {
            pendingSeekByte = firstFrame.getSeekPosition();
        }
    }

    private void download(String url, File target) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = conn.getInputStream();
        File tmp = new File(target.getPath() + ".part");
        OutputStream out;
        try {
            out = new FileOutputStream(tmp);
        } catch (IOException e) {
            in.close();
            conn.disconnect();
            throw e;
        }
        try {
            long total = conn.getContentLength();
            long done = 0;
            int lastPercent = -1;
            byte[] buf = new byte[8192];
            for (int n = in.read(buf); n != -1; n = in.read(buf)) {
                out.write(buf, 0, n);
                done += n;
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    notifier.onBufferingUpdate(percent);
                }
            }
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }
        if (!tmp.renameTo(target)) {
            throw new IOException("cannot write " + target);
        }
        notifier.onBufferingUpdate(100);
    }

    /** Starts or continues playback; before prepared, prepares first (onPrepared decides to play). */
    public synchronized void start() {
        if (state == PlaybackState.idle || state == PlaybackState.stopped) {
            prepare();
        } else if (state == PlaybackState.prepared || state == PlaybackState.paused) {
            play();
        }
    }

    /** Plays now, or as soon as prepared. */
    public synchronized void play() {
        if (state == PlaybackState.idle || state == PlaybackState.stopped || state == PlaybackState.preparing) {
            playWhenReady = true;
            if (state != PlaybackState.preparing) {
                prepare();
            }
            return;
        }
        if (state == PlaybackState.paused) {
            resume();
            return;
        }
        if (state != PlaybackState.prepared) {
            return;
        }
        state = PlaybackState.playing;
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
        Mp3DecoderStream decoder = new Mp3DecoderStream();
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            decoder.init(firstFrame.getSampleRate(), firstFrame.getChannels());
            byte[] in = new byte[decoder.getBufferSize()];
            long bytesPerSecond = firstFrame.getSampleRate() * 4L;
            long played = 0;
            long clock = System.currentTimeMillis();
            while (true) {
                synchronized (lock) {
                    while (state == PlaybackState.paused) {
                        lock.wait();
                        clock = System.currentTimeMillis() - played * 1000L / bytesPerSecond;
                    }
                }
                if (state != PlaybackState.playing) {
                    break;
                }
                long seek = pendingSeekByte;
                if (seek != -1) {
                    pendingSeekByte = -1;
                    raf.seek(seek);
                    decoder.flushBuffer();
                    played = 0;
                    clock = System.currentTimeMillis();
                }
                int n = raf.read(in);
                if (n == -1) {
                    finish();
                    break;
                }
                byte[] pcm = decoder.decode(in, n);
                int size = decoder.getDecodedSize();
                if (pcm != null && size > 0) {
                    selectChannel(pcm, size);
                    track.write(pcm, 0, size);
                    played += size;
                    pace(clock, played * 1000L / bytesPerSecond);
                }
                position = basePosition + (int) (played * 1000L / bytesPerSecond);
                if (progressEnabled) {
                    notifier.onProgress(position);
                }
                if (endPosition > 0 && position >= endPosition) {
                    finish();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            state = PlaybackState.stopped;
            notifier.onError(e.toString());
        } finally {
            decoder.release();
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Keeps writing in real time when the track does not block (at most 300 ms ahead). */
    static void pace(long clock, long playedMs) throws InterruptedException {
        long ahead = playedMs - (System.currentTimeMillis() - clock);
        if (ahead > 300) {
            Thread.sleep(ahead - 300);
        }
    }

    private void finish() {
        state = PlaybackState.stopped;
        track.stop();
        pendingSeekByte = firstFrame.getSeekPosition();
        basePosition = 0;
        notifier.onCompletion();
    }

    private void selectChannel(byte[] pcm, int size) {
        if (channel == AudioChannel.Center) {
            return;
        }
        int from = channel == AudioChannel.Left ? 0 : 2;
        for (int i = 0; i + 3 < size; i += 4) {
            pcm[i + 2 - from] = pcm[i + from];
            pcm[i + 3 - from] = pcm[i + from + 1];
        }
    }

    public void pause() {
        if (state == PlaybackState.playing) {
            state = PlaybackState.paused;
            track.pause();
        }
    }

    public void resume() {
        synchronized (lock) {
            if (state == PlaybackState.paused) {
                state = PlaybackState.playing;
                track.play();
                lock.notifyAll();
                return;
            }
        }
        if (state == PlaybackState.prepared) {
            play();
        }
    }

    /** Moves playback to ms (works before playback starts too). */
    public void seekTo(int ms) {
        ms = Math.max(0, ms);
        seekPosition = ms;
        useSeekPosition = true;
        position = ms;
        basePosition = ms;
        if (firstFrame != null && duration > 0) {
            long data = fileLength - firstFrame.getSeekPosition();
            pendingSeekByte = firstFrame.getSeekPosition() + Math.min(data, data * ms / duration);
        } else {
            pendingSeekByte = -1;
            pendingSeekMs = ms;
        }
        if (track != null && state != PlaybackState.playing) {
            track.flush();
        }
    }

    public void stop() {
        synchronized (lock) {
            if (state == PlaybackState.playing || state == PlaybackState.paused) {
                state = PlaybackState.stopped;
                lock.notifyAll();
            }
        }
        Thread t = playThread;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        playThread = null;
        if (track != null) {
            track.stop();
            pendingSeekByte = firstFrame.getSeekPosition();
            basePosition = 0;
            position = 0;
        }
    }

    public void release() {
        stop();
        state = PlaybackState.released;
        if (track != null) {
            track.release();
            track = null;
        }
        callback = null;
        progressCallback = null;
        handler.removeCallbacksAndMessages(null);
    }
}
