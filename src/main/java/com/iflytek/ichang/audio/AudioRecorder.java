/*
 * Base microphone recorder: start() spawns one worker thread running RecordTask, which reads PCM
 * from an AudioRecord and pushes it to the RecordCallback, while PositionListener advances
 * recordedSize. The caller and the worker share the volatile flags recording, stopped, starting
 * and lostSize. stopRecording() lets the read loop end and report onStop, whereas release() ends
 * it and waits for the thread. A listener must be set before start(), or the start throws.
 */
package com.iflytek.ichang.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;

public class AudioRecorder {

	/**
	 * Static, so shared by every instance: RecordTask stores the measured startup time here and
	 * caps it at 300 ms after using it.
	 */
	public static long recordDelay = 50L;
	
	RecordCallback callback;
	protected int sampleRate = 0;
	protected int channelConfig = AudioFormat.CHANNEL_IN_MONO;
	protected int channels = 1;
	AudioRecord audioRecord = null;
	protected int minBufferSize = 0;
	byte[] buffer = null;
	volatile boolean recording = false;
	private Thread recordThread;

	volatile boolean stopped = false;
	volatile int lostSize;
	
	boolean silentCheck = false;
	int silentCount = 0;
	
	protected int recordedSize = 0;
	protected int latencySize = 0;
	protected int totalBytes=0;
	volatile boolean starting = true;
	int pendingDiscard = 0;

	public AudioRecorder() {
		this(44100);
	}

	/**
	 * @param sampleRateInHz
	 *            采样率
	 */
	public AudioRecorder(int sampleRateInHz) {
		this.sampleRate = sampleRateInHz;
	}

	public void setListener(RecordCallback callback) {
		this.callback = callback;
	}

	public final void setChannels(int ch) {
		this.channels = ch;
	}
	
	public final int getChannels()
	{
		return channels;
	}
	
	public final int getRecordedSize() {
		return recordedSize;
	}

	/** The recorded time in ms. */
	public final long getRecordedMillis() {
		// recordedSize is kept in ms (PositionListener adds 20 per notification)
		return recordedSize;
	}

	public final void setDiscard(int discardSize) {
		// Halved before it is stored. RecordTask drops incoming bytes until this count reaches
		// zero or below, and PositionListener reports no progress meanwhile.
		this.lostSize = discardSize/2;
		if (discardSize > 0 && pendingDiscard == 0) {
			pendingDiscard= discardSize;
			pendingDiscard = 0;

		}
	}

	public final void start() {
		if (!recording) {
			this.recording = true;
			boolean restart = stopped;
			startRecordThread();
		}
	}

	public final void stopRecording() {
		this.recording = false;
	}

	public final synchronized void release() {
		if (!stopped) {
			stopped = true;
			if (recordThread != null && recordThread.isAlive()) {
				// A release called from a callback on the worker thread itself only sets the flag,
				// because joining its own thread would wait forever.
				if (Thread.currentThread().getId() != recordThread.getId()) {
					try {
						recordThread.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	protected static void onRecordEnd(){}

	private synchronized void startRecordThread() {
		if (callback == null) {
			throw new RuntimeException("未添加监听器");
		}
		
		// At most one live worker: a second start while the thread still runs reuses that thread.
		if (recordThread == null || !recordThread.isAlive()) {
			recordThread = new Thread(new RecordTask(AudioRecorder.this));
			recordThread.start();
		}
	}
}
