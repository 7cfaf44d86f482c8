/*
 * Keeps the playback side of the app running. onCreate connects a control receiver for the stop,
 * pause and restart broadcasts, an audio-focus listener and a call-state observer to the shared
 * MusicPlayer, configures the audio file cache and marks the application as in playback; onDestroy
 * undoes these steps. The service is started and stopped with startPlayback and
 * stopPlaybackService, and it offers no binding.
 */
package com.iflytek.ichang.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.iflytek.filecache.FileCache;
import com.iflytek.ichang.player.mp3.AudioFocusListener;
import com.iflytek.ichang.player.mp3.AudioPlayer;
import com.iflytek.ihou.chang.app.CachePaths;
import com.iflytek.ihou.chang.app.IchangApplication;

public class PlayBackService extends Service {
	private BroadcastReceiver controlReceiver = new MusicControlReceiver(this);
	private PhoneStateObserver callStateListener = new CallStateHandler(this);
	private AudioFocusListener focusListener = new FocusChangeListener(this);

	private final int initialDelayMs = 500;
	private final int pollIntervalMs = 100;

	@Override
	public void onCreate() {
		super.onCreate();
		AudioPlayer.getInstance(this).addListener(focusListener);

		final IntentFilter controlFilter = new IntentFilter();
		controlFilter.addAction("com.iflytek.ichang.player.service.music.stop");
		controlFilter.addAction("com.iflytek.ichang.player.service.music.pause");
		controlFilter.addAction("com.iflytek.ichang.player.service.music.restart");
		registerReceiver(controlReceiver, controlFilter);
		// The cache limit of 524288000 bytes is 500 × 1024 × 1024, i.e. 500 MiB; the other values
		// are passed to FileCache as given.
		FileCache.configure(CachePaths.cacheAudioDir, 100, 524288000L, false,
				"", "");
		
		PhoneStateManager.getInstance().addObserver(callStateListener);
		// The flag stays true for as long as this service exists and is cleared in onDestroy.
		IchangApplication.getInstance().setInPlayback(true);
	}
 
	@Override
	public void onDestroy() {
		super.onDestroy();
		IchangApplication.getInstance().setInPlayback(false);
		PhoneStateManager.getInstance().removeObserver(callStateListener);
		try {
			// unregisterReceiver throws if the receiver is not registered; the catch keeps the
			// focus-listener removal below running.
			unregisterReceiver(controlReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AudioPlayer.getInstance(this).removeListener(this.focusListener);
	}
	
	public static void startPlayback(Context context) {
		context.startService(new Intent(context, PlayBackService.class));	
	}
	
	public static void stopPlaybackService(Context context){
		context.stopService(new Intent(context, PlayBackService.class));
	}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
	
	/**
	 * MusicControlReceiver turns this broadcast into a release of the shared player.
	 */
	public static void sendStopBroadcast(Context context) {
		Intent mIntent = new Intent("com.iflytek.ichang.player.service.music.stop");
		context.sendBroadcast(mIntent);	
	}
}
