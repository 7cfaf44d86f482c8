package com.iflytek.ichang.player.aac;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Plays an AAC file or URL through the platform MediaPlayer. prepare() works in the background
 * and leaves the player paused; the listener hears onPrepared, the position every 200 ms while
 * playing, and the end.
 */
public class AacPlayer {
    /** Events of an AacPlayer, on the main thread. */
    public interface Listener {
        void onPrepared();

        void onProgress(int position);

        void onCompletion();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MediaPlayer player = new MediaPlayer();
    private Listener listener;
    private boolean prepared;
    /** Set once a data source was accepted; without one prepare() has nothing to prepare. */
    private boolean hasSource;
    private boolean paused = true;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (prepared && !paused && listener != null) {
                listener.onProgress(player.getCurrentPosition());
            }
            if (prepared && !paused) {
                handler.postDelayed(this, 200);
            }
        }
    };

    public AacPlayer() {
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (listener != null) {
                    listener.onPrepared();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                paused = true;
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setDataSource(String path) {
        try {
            player.setDataSource(path);
            hasSource = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void prepare() {
        if (hasSource) {
            player.prepareAsync();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        if (prepared && !paused) {
            player.pause();
            paused = true;
        }
    }

    public void resume() {
        if (prepared && paused) {
            player.start();
            paused = false;
            handler.removeCallbacks(ticker);
            handler.post(ticker);
        }
    }

    public void seekTo(int ms) {
        if (prepared) {
            player.seekTo(ms);
        }
    }

    public void release() {
        paused = true;
        prepared = false;
        handler.removeCallbacks(ticker);
        listener = null;
        player.release();
    }
}
