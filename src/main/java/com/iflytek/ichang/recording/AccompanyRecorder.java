/*
 * Coordinates karaoke recording under rootDir: an IjkMediaPlayer plays the accompaniment, a
 * WavRecorder captures the voice into recorder.wav, and a LyricScorer is fed the captured audio.
 * start prepares the player asynchronously, after which PrepareListener takes over and
 * SetupTrackTask fills player, audioTrack, accompanyEncoder and recorder. RecorderListener reads
 * and drives these package-private fields, so they are shared state across those classes. stop
 * releases everything, pause stops capture and marks paused, and restart is a full stop followed
 * by a fresh preparation.
 */
package com.iflytek.ichang.recording;

import android.content.Context;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.iflytek.codec.ffmpeg.IjkCustomAudioTrack;
import com.iflytek.ichang.audio.WavRecorder;

import java.io.File;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class AccompanyRecorder {

	private String rootDir = null;
	Context context;

	/**
	 * 录制状态。<br>录制分为暂停和开始，录制结束即正常状态。录制在开始后为"真"，录制暂停和结束时为 "假".
	 */
	volatile boolean recording = false;

	// 伴奏文件路径
	String accompanyPath;

	// 录音文件路径
	String recorderPath;
	// 主播放器
	IjkMediaPlayer player;

	// 伴奏编码
	LyricScorer accompanyEncoder;

	private SurfaceHolder surfaceHolder;

	IjkCustomAudioTrack audioTrack;
	// 录音
	WavRecorder recorder;

	private String dataSource;

	// 是否录制伴奏（原唱）
	boolean keepAccompany;

	String sourcePath;

	/**
	 * Accompaniment duration taken from the player, or -1 until SetupTrackTask sets it.
	 * RecorderListener pauses once the recorded total reaches it.
	 */
	long durationMs = -1;

	/**
	 * Set by pause and cleared by stop and preparePlayer. RecorderListener.onStop finalizes the
	 * files only while this is true.
	 */
	boolean paused = false;

	RecordCallback listener;

	PlaybackCallback playbackListener;

	/**
	 * The file names are appended directly to file, so the path must end with a separator.
	 */
	public AccompanyRecorder(Context context, String file) {
		this.context = context;
		rootDir = file;
		File dir = new File(rootDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		accompanyPath = rootDir + "accompany.wav";
		recorderPath = rootDir + "recorder.wav";
	}

	/**
	 * 录制开始
	 */
	public final void start() {
		// Guarded by recording, so calling start again while recording does nothing.
		if (!recording) {
			recording = true;
			preparePlayer();
		}
	}

	/**
	 * 录制结束
	 */
	public final void stop() {
		if (recording) {
		 recording = false;
		 paused = false;
			// 释放播放器和资源
		 if (player != null) {
		 player.resetListeners();
		 player.release();
		 }
		 player = null;
		 if (accompanyEncoder != null) {
		 accompanyEncoder.release();
		 }
		 accompanyEncoder = null;
		 if (recorder != null) {
		 recorder.stopRecording();
		 recorder.release();
		 }
		 recorder = null;
		}
	}
	
	/**
	 * 录制暂停
	 */
	public final void pause() {
		// With a player, the recorder's end time is set to the playback position before capture
		// stops. Without one, the recorder is released at once.
		if (recording) {
			 recording = false;
			 paused = true;
			if (recorder != null) {
				if (player != null) {
					recorder.setEndTime(player.getCurrentPosition());
					recorder.stopRecording();
				}else{
					recorder.release();
				}
			}
			// 释放播放器和资源
			if (player != null) {
				player.release();
			}
			if (accompanyEncoder != null) {
				accompanyEncoder.stop();
			}
			// 释放录音资源
			if (pendingCount > 0 && recorder != null) {
				recorder.release();
			}
			 recorder = null;
			 player = null;
			 accompanyEncoder = null;
		}
	}
	
	/**
	 * 录制继续
	 */
	public final void restart() {
		stop();
		// Waits half a second after releasing everything before preparing again.
		SystemClock.sleep(500);
		recording = true;
		preparePlayer();
	}

	public final void setKeepAccompany(boolean keep) {
		keepAccompany = keep;
	}

	public final void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public final String getDataSource() {
		return dataSource;
	}

	public final void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}

	public final void setListener(RecordCallback listener) {
		this.listener = listener;
	}

	public final void setPlaybackListener(PlaybackCallback listener) {
		this.playbackListener = listener;
		if (accompanyEncoder != null) {
			accompanyEncoder.setListener(listener);
		}
	}

	/**
	 * Preparation is asynchronous and PrepareListener takes over once prepareAsync completes. A
	 * failure here is only printed, and recording is cleared.
	 */
	private void preparePlayer() {
		// 准备伴奏资源：最核心的初始化工作。
		paused = false;
		// Any earlier player has its listeners cleared and is released before a new one replaces
		// it.
		if (player != null) {
			player.resetListeners();
			player.release();
		}
		player = new IjkMediaPlayer();
		try {
			player.setDataSource(dataSource);
			if (surfaceHolder != null) {
				// Applies a holder that was set before this player existed.
				setSurfaceHolder(surfaceHolder);
			}
			player.setOnPreparedListener(new PrepareListener(this));
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			recording = false;
		}
	}

	public final IjkMediaPlayer getPlayer() {
		return player;
	}

	public final void setSurfaceHolder(SurfaceHolder holder) {
		this.surfaceHolder = holder;
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	public final LyricScorer getAccompanyEncoder() {
		return accompanyEncoder;
	}

	private int pendingCount;
}
