/*
 * Reads the EncodeController's decoder to the end on the calling thread. The samples go either
 * through PcmFileSink or into a WAV file whose header is filled in afterwards. The listener gets
 * progress only when the whole percentage changes, then 100 and onComplete. Any exception aborts
 * the sink and calls onError. In every case the output and the decoder are closed and
 * owner.finished is called.
 */
package com.iflytek.ichang.recording;

import com.iflytek.codec.Mp3Encoder;
import com.iflytek.ichang.audio.WavRecorder;
import com.iflytek.ichang.player.pcm.AudioFormat;
import com.iflytek.ichang.player.pcm.AudioMath;
import com.iflytek.ihou.chang.app.AppConfig;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 将解码后的录制音频写入WAV文件.
 * 
 */
final class WavWriteTask implements Runnable {

	final EncodeController owner;

	/**
	 * True selects the PcmFileSink path and false a WAV file; the constructor sets it to true.
	 */
	final boolean type;
	final EncodeProgressListener callback;

	final String filePath;

	WavWriteTask(EncodeController owner, String filePath, EncodeProgressListener callback) {
		this.owner = owner;
		this.type = true;
		this.filePath = filePath;
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		RandomAccessFile file = null;
		int lastProgress = 0;
		try {
			if (type) {
				PcmFileSink.getInstance().open(filePath);
			} else {
				file = new RandomAccessFile(filePath, "rw");
				// Reserves 44 bytes for the WAV header, which is written once all the data is
				// known.
				byte[] empty = new byte[44];
				file.write(empty);
			}
			AudioFormat format = owner.decoder.open((AudioMath) null);
			boolean log = AppConfig.debugMode;
			long totalBytes = owner.decoder.getFileLength();
			long readBytes = 0;
			// wav 2048
			byte[] buffer = new byte[type ? Mp3Encoder.getPCMBufferSize() * 2 : 2048];
			int len;
			while ((len = owner.decoder.read(buffer)) != -1) {
				readBytes += owner.decoder.getDecodedBytes();
				// file is null exactly on the sink path, so this follows the same choice as type.
				if (file == null) {
					PcmFileSink.getInstance().write(buffer, len);
				} else {
					file.write(buffer, 0, len);
				}
				// 百分比变化时通知进度
				if (callback != null) {
					// Progress compares decoded bytes with the decoder's file length: 3000 of
					// 12000 gives 25, and the callback fires only when that integer changes.
					int progress = (int) (readBytes * 100 / totalBytes);
					if (lastProgress != progress) {
						lastProgress = progress;
						callback.onProgress(lastProgress);
					}
				}
			}
      if (file != null) {
        // The data length is everything after the 44-byte placeholder; channels, rate and bit
        // depth come from decoder.open.
        WavRecorder.writeWavHeader(file, (int) (file.length() - 44), format.channels, format.sampleRate, format.bitsPerSample);
      }
			// 100%
			if (callback != null) {
				callback.onProgress(100);
			}
			// 结束编码
			if (callback != null) {
				callback.onComplete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (type) {
				PcmFileSink.getInstance().abort();
			}
			// 编码错误
			if (callback != null) {
				callback.onError();
			}
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				PcmFileSink.getInstance().close();
			}
			try {
				owner.decoder.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Called in finally, so the controller is told the task has ended even after an error.
			owner.finished();
		}
	}
}
