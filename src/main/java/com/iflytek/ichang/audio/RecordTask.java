/*
 * Worker body of AudioRecorder: it builds a mono or stereo 16-bit AudioRecord, reports onStart,
 * then loops reading blocks of minBufferSize bytes and passes them to the callback's onData until
 * recording is cleared or the recorder is stopped. The startup delay is converted to bytes and
 * taken off lostSize, and leading all-zero reads are treated as a silent device. On exit the
 * AudioRecord is stopped and released before onStop or onRecordEnd is called.
 */
package com.iflytek.ichang.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import com.iflytek.ichang.player.pcm.AudioMath;
import com.iflytek.ichang.utils.LogUtils;

final class  RecordTask implements Runnable {
    final AudioRecorder recorder;
	
	RecordTask(AudioRecorder recorder) {
		super();
		this.recorder = recorder;
	}

	@Override
	public final void run() {
		
    	recorder.silentCheck = true;
    	recorder.silentCount = 0;
    	long startTime = System.currentTimeMillis();
        // starting is true only when the recorder was not released before this run, so onStart
        // fires on a fresh start and is skipped after release(). stopped is then cleared for the
        // loop.
        recorder.starting = !recorder.stopped;
		recorder.stopped =false;
        try{
        	int channelMode = (recorder.channels == 1 ? AudioFormat.CHANNEL_IN_MONO:AudioFormat.CHANNEL_IN_STEREO);
        	recorder.minBufferSize = AudioRecord.getMinBufferSize(recorder.sampleRate,channelMode,AudioFormat.ENCODING_PCM_16BIT);
			// latencySize is the duration in ms, as computed by AudioMath, of one minimum buffer;
			// progress is offset by it.
			recorder.latencySize = (int)AudioMath.bytesToMillis(16, recorder.sampleRate, recorder.channels,(long)(recorder.minBufferSize*recorder.channels));
    		recorder.buffer = new byte[recorder.minBufferSize];

			// The device buffer is ten minimum buffers capped at 200 KB: 3584 gives 35840, while
			// 30000 would give 204800.
			int bufferSize = recorder.minBufferSize*10 < 200*1024 ? recorder.minBufferSize*10 : 200*1024;

    		final int channelIn = 1 == recorder.channels ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
    		recorder.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, recorder.sampleRate, channelIn, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    		// Frames per 20 ms: 44100 Hz gives 882, which matches the 20 added per notification in
    		// PositionListener.
    		int markSize = (int)(recorder.sampleRate * 20 / 1000);
    		recorder.audioRecord.setPositionNotificationPeriod(markSize);
    		recorder.audioRecord.setRecordPositionUpdateListener(new PositionListener(RecordTask.this.recorder));
			if (recorder.starting) {
				LogUtils.log("开始录音:" + (System.currentTimeMillis() - startTime));
				recorder.starting = false;
				try {
					recorder.callback.onStart(System.currentTimeMillis() - startTime);
				} catch (Exception e) {
					e.printStackTrace();
					// A failing onStart clears recording, so the read loop below runs no iteration
					// and the finally block closes the device.
					recorder.recording = false;
					recorder.callback.onError(1,"创建录音器失败!");
				}
			}
        	recorder.audioRecord.startRecording();
			AudioRecorder.recordDelay = (System.currentTimeMillis() - startTime);
			LogUtils.log("RECORD_RETARD_TIME:" + AudioRecorder.recordDelay);
			// The time spent starting is turned into bytes and counted as already discarded, so
			// less live data is dropped afterwards.
			long recordDataSizeByTime = AudioMath.millisToBytes(recorder.channelConfig, recorder.sampleRate, recorder.channels, (int)AudioRecorder.recordDelay);
			int oriLoseSize = recorder.lostSize;
			recorder.lostSize -= recordDataSizeByTime;
			LogUtils.log("RECORD_RETARD_TIME oriLoseSize:" + oriLoseSize + ", after spent:" + recorder.lostSize);
			// Capped only after use, so lostSize reflects the full measured delay.
			if(AudioRecorder.recordDelay > 300)	 AudioRecorder.recordDelay = 300;
        }catch(Exception e){
			e.printStackTrace();
			recorder.recording = false;
			// On a setup failure the device is released here and the method returns before the
			// read loop's finally, so neither onStop nor onRecordEnd is called.
			recorder.stopped = false;
			recorder.callback.onError(1, "创建录音器失败!");
			try {
				if (recorder.audioRecord != null) {
					recorder.audioRecord.release();
				}
				
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			recorder.audioRecord = null;
			return;
        }
        
        try {
        	while (recorder.recording && !recorder.stopped) {
        		int size = recorder.audioRecord.read(recorder.buffer, 0, recorder.buffer.length);
        		if (!recorder.recording ) {
					break;
				}
        		
    			// -3 equals AudioRecord.ERROR_INVALID_OPERATION.
    			if (-3 == size ) {
					//禁止录音权限
    				recorder.callback.onError(2, "录音权限被禁止");
					break;
				}
    			
    			if (0==size) {
					continue;
				}
    			
    			// Until the first non-zero byte arrives, every read is scanned, and all-zero reads
    			// are counted but not delivered. Fifty all-zero reads from the start end recording
    			// with error 4.
    			if (recorder.silentCheck) {
    				int i=0;
        			for (; i < size; i++) {
    					if (recorder.buffer[i]!=0 ) {
    						recorder.silentCheck = false;
    						break;
    					}
    				}
        			
        			if (i==size) {
						recorder.silentCount++;
					}else{
						recorder.silentCheck=false;
					}
        			
        			if (recorder.silentCount>=50) {
        				recorder.callback.onError(4, "当前无录音数据,buffer为空");
        				recorder.silentCheck = false;
    					break;
					}
				}
    			
    			if (!recorder.silentCheck) {
    				recorder.totalBytes+=recorder.latencySize;
    	    			// While lostSize is positive, whole reads are dropped; a read larger than
    	    			// the remainder is dropped in full.
    	    			if (recorder.lostSize > 0) {
							recorder.lostSize -= size;
    	    			}else {
    	    						if (null != recorder.callback) {
    	    								recorder.callback.onData(recorder.buffer, size);
    	    					}
    	    			}
    			}
    					
			}
		}finally {
			
			// Before closing, up to pendingDiscard further bytes are read and delivered, with the
			// last read trimmed to the remainder.
			while (recorder.pendingDiscard > 0) {
				int size = recorder.audioRecord.read(recorder.buffer, 0, recorder.buffer.length);
				if (size <= 0) {
					break;
				}
				if (size >= recorder.pendingDiscard) {
					if (recorder.callback != null) {
						recorder.callback.onData(recorder.buffer, recorder.pendingDiscard);
					}
					recorder.pendingDiscard = 0;
				}else{
					if (recorder.callback != null) {
						recorder.callback.onData(recorder.buffer, size);
					}
					recorder.pendingDiscard -= size;
				}
			}
			
			recorder.audioRecord.stop();
			recorder.audioRecord.release();
			recorder.audioRecord = null;
			recorder.recording = false;
			// Within these files stopped becomes true only in release(), so an ordinary
			// stopRecording ends with onStop and a release ends with onRecordEnd.
			if (!recorder.stopped) {
				recorder.callback.onStop();
				
			}
			else{
				AudioRecorder.onRecordEnd();
			}
		}
	}
}
