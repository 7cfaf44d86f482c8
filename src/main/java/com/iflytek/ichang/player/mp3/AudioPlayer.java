package com.iflytek.ichang.player.mp3;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's short-audio player (one at a time, over MediaPlayer). It holds the app's audio focus
 * while focus listeners are registered and forwards focus changes to them; play state listeners
 * hear when it starts and stops.
 */
public final class AudioPlayer implements AudioManager.OnAudioFocusChangeListener {
    private static AudioPlayer instance;

    private final AudioManager audioManager;
    private final List<OnPlayStateListener> stateListeners = new ArrayList<OnPlayStateListener>();
    private final List<AudioFocusListener> focusListeners = new ArrayList<AudioFocusListener>();
    private OnPlayStateListener listener;
    private MediaPlayer player;

    private AudioPlayer(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized AudioPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new AudioPlayer(context);
        }
        return instance;
    }

    /** The main listener, told besides the added ones. */
    public void setListener(OnPlayStateListener listener) {
        this.listener = listener;
    }

    public void addListener(OnPlayStateListener l) {
        if (!stateListeners.contains(l)) {
            stateListeners.add(l);
        }
    }

    public void removeListener(OnPlayStateListener l) {
        stateListeners.remove(l);
    }

    public void addListener(AudioFocusListener l) {
        if (focusListeners.isEmpty()) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        if (!focusListeners.contains(l)) {
            focusListeners.add(l);
        }
    }

    public void removeListener(AudioFocusListener l) {
        focusListeners.remove(l);
        if (focusListeners.isEmpty()) {
            audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        boolean has = focusChange == AudioManager.AUDIOFOCUS_GAIN;
        for (AudioFocusListener l : new ArrayList<AudioFocusListener>(focusListeners)) {
            l.onFocusChanged(has);
        }
    }

    /** Plays the file or URL at path, stopping what was playing. */
    public synchronized void play(String path) throws IOException {
        stop();
        player = new MediaPlayer();
        player.setDataSource(path);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        player.prepare();
        player.start();
        notifyState(true);
    }

    public synchronized void stop() {
        if (player != null) {
            player.release();
            player = null;
            notifyState(false);
        }
    }

    private void notifyState(boolean playing) {
        if (listener != null) {
            listener.onPlayStateChanged(playing);
        }
        for (OnPlayStateListener l : new ArrayList<OnPlayStateListener>(stateListeners)) {
            l.onPlayStateChanged(playing);
        }
    }
}
