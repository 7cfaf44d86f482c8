/*
 * Records microphone audio into a WAV file on top of AudioRecorder. It registers itself as the
 * base callback, so each block RecordTask reads comes to onData, is optionally denoised in fixed
 * frames, then written and forwarded to the outer listener. onStart opens the file behind a
 * 44-byte zero header, seeks and end times cut or pad the data by milliseconds, and onStop writes
 * the real header before closing. A maximum duration, once enabled, stops recording from the write
 * path. The file object also serves as the lock for writes and length changes.
 */
package com.iflytek.ichang.audio;

import com.iflytek.ichang.player.pcm.AudioMath;
import com.iflytek.ichang.utils.BufferedRandomAccessFile;
import com.iflytek.ichang.utils.ByteQueue;
import com.iflytek.ihou.chang.app.AppConfig;
import com.iflytek.lib.libspeex.SpeexWrapper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * WAVE录音器
 */
public final class WavRecorder extends AudioRecorder implements RecordCallback {

	/** wave文件头大小 */
	public static final int WAVE_HEADER_SIZE = 44;
	/** 录音文件 */
	protected RandomAccessFile file;
	/** 录音回调 */
	private RecordCallback listener;
	/** 录音结束后是否删除文件 */
	private boolean deleteOnStop = false;
	/** 录音文件存放路径 */
	private String path;
	/** 降噪处理标识 */
	private boolean denoising = false;
	/** 最大录音时长 */
	private long maxDuration = -1;
	/** 最大录音时长标识，为true时才将最大录音时长加入计算 */
	private volatile boolean maxDurationEnable = false;
	/** 降噪buf大小 */
	private int denoiseBufSize = -1;
	/** 保存原始文件RandomAccessFile*/
	private RandomAccessFile originalFile;
	/**要移动到的开始录音位置*/
	private long pendingSeek = -1;
	/** End of the take in ms, applied when recording stops; -1 keeps it as recorded. */
	private long endTime = -1;
	private byte[] denoiseOut = null;
	private byte[] denoiseIn = null;
	private ByteQueue denoiseQueue = null;

	{
		// Runs in every constructor after the super constructor, so the base class always holds
		// this recorder as its callback; the public setListener below changes only the outer
		// listener.
		super.setListener(this);
		
	}
	
	public WavRecorder() {
		super();
	}
	
	public WavRecorder(int sampleRate)
	{
		super(sampleRate);
	}
	
	/** 录完后立即删除*/
	public final void markDelete() {
		deleteOnStop = true;
	}

	/**
	 * 保存录音文件
	 * 
	 * @param path
	 *            保存录音文件全路径
	 */
	public final void setPath(String path) {
		this.path = path;
	}

	public final String getFilePath() {
		return path;
	}



	/**
	 * Overrides the base setter, so callers set the outer listener and never replace the internal
	 * callback chain.
	 */
	@Override
	public final void setListener(RecordCallback listener) {
		this.listener = listener;
	}

	@Override
	public final void onStart(long useSecond) {
		// The duration limit starts off for each take and must be turned on again by
		// enableLimit().
		this.maxDurationEnable = false;
		if (denoising) {
			// When denoising is on and the native init succeeds, per-frame buffers are prepared;
			// their presence later makes onData denoise.
			boolean suc = SpeexWrapper.nativeDenoiseInit(this.sampleRate, -50);
			if (suc) {
				denoiseBufSize = SpeexWrapper.nativeDenoiseGetBestBufferSize();
				if (denoiseBufSize > 0) {
					denoiseIn = new byte[denoiseBufSize];
					denoiseOut = new byte[denoiseBufSize];
				}
			}

		}
		try {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
			// Any old file is removed and a 44-byte zeroed header is written first, so audio
			// starts at the data offset and onStop can fill in the header.
			this.file = new BufferedRandomAccessFile(file, "rw");
			synchronized (WavRecorder.this.file) {
				this.file.write(new byte[WAVE_HEADER_SIZE]);

			}
			boolean debugMode = AppConfig.debugMode;
		} catch (Exception e) {
			e.printStackTrace();
			if (null != listener) {
				listener.onError(3, "创建录音文件失败!");
			}

			// On failure file stays null, so the listener gets the error but no onStart.
			synchronized (WavRecorder.this) {
				file = null;
			}
		}

		
		if (file != null && null != listener) {

			listener.onStart(useSecond);
		}

		// A seek requested before the file existed is applied now, without stopping the recorder.
		if (file != null && pendingSeek != -1) {
			try {
				seekTo(pendingSeek, false);
				pendingSeek = -1;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	
	/** The take ends at milliSeconds: when recording stops, the data is cut or padded to it. */
	public final void setEndTime(long milliSeconds) {
		this.endTime = milliSeconds;
	}

	/**
	 * Applies a seek that came while the file was not open to the finished take: the data is cut
	 * to that length (or padded with silence) and the header rewritten.
	 */
	public final synchronized void applyOffset() {
		// Acts only on a finished take: there must be a pending seek, no open file and a known
		// path.
		if (pendingSeek == -1 || file != null || path == null) {
			return;
		}
		try {
			RandomAccessFile raf = new RandomAccessFile(path, "rw");
			try {
				// The target length is the header plus the byte size of the clamped time;
				// setLength then truncates or extends the file, and the header is rewritten to
				// match.
				long newLength = WAVE_HEADER_SIZE + AudioMath.millisToBytes(channelConfig, sampleRate, channels, (int) Math.max(0, pendingSeek));
				raf.setLength(Math.max(newLength, WAVE_HEADER_SIZE));
				writeWavHeader(raf, (int) (raf.length() - WAVE_HEADER_SIZE), channels, sampleRate, channelConfig);
			} finally {
				raf.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		pendingSeek = -1;
	}

	public final void setMaxDuration(long milliseconds)
	{
		this.maxDuration = milliseconds;
	}
	
	public final void enableLimit()
	{
		this.maxDurationEnable = true;
	}

	private synchronized void seekTo(long milliSeconds, boolean stopFirst)
			throws IOException {
		// Without an open file, the request is kept in pendingSeek for onStart or applyOffset.
		if (this.file == null) {//录音文件不存在，则等录音文件创建之后再调用，保存seek到pendingSeek中
			this.pendingSeek = milliSeconds;
			return;
		}
		// seek() passes true so that release() ends the worker thread and waits for it before the
		// file changes; the internal calls from onStart and onStop pass false.
		if (stopFirst) {
			super.release();
		}
		
		if (milliSeconds < 0){
			milliSeconds = 0;
		}
		
		//录音部分剪切
		long newLength = WAVE_HEADER_SIZE + AudioMath.millisToBytes(channelConfig, sampleRate, channels, (int)milliSeconds);
		// Shorter target: truncate, then place the pointer at the new end so later writes append
		// there. recordedSize and totalBytes both become the new length in ms.
		if (newLength  < this.file.length()) {
			synchronized (this.file) {
				this.file.seek(0);
				this.file.setLength(newLength);
				this.file.seek(newLength);
			}
			this.recordedSize = (int)AudioMath.bytesToMillis(channelConfig, sampleRate, channels, newLength - WAVE_HEADER_SIZE);
			this.totalBytes=this.recordedSize;
		}else { 
			//录音部分插入空白
			synchronized (this.file) {
				// Equal or longer target: the gap is filled at the file pointer with zero bytes,
				// since a new Java byte array is zeroed, and each chunk is also sent to the
				// listener as silence. An equal length gives a zero-byte write.
				int neededLength = (int) (newLength - this.file.length());

				byte[] blank = new byte[this.minBufferSize];
				if (neededLength <= this.minBufferSize) {
					//剩余长度小于一帧
					this.file.write(new byte[(int) neededLength]);
					this.recordedSize = (int)AudioMath.bytesToMillis(channelConfig, sampleRate, channels, this.file.length() - WAVE_HEADER_SIZE);
					if (null != listener) {
						//回调空白数据
						listener.onData(blank, (int)neededLength);
					}
				}else {//补足中间的数据
					// The gap is written in minBufferSize chunks with a shorter last one: a gap of
					// 10000 with chunk 3584 gives three chunks of 3584, 3584 and 2832.
					int size = (int)Math.ceil(neededLength * 1.0f / this.minBufferSize);
					for (int i = 0; i < size; i++) {
						if (i != size-1) {
							this.file.write(blank);
							this.recordedSize = (int)AudioMath.bytesToMillis(channelConfig, sampleRate, channels, this.file.length() - WAVE_HEADER_SIZE);
							if (null != listener) {
								//回调空白数据
								listener.onData(blank, blank.length);
							}
						}else {
							int left = (int)neededLength - blank.length * i;
							this.file.write(blank,0,left);
							this.recordedSize = (int)AudioMath.bytesToMillis(channelConfig, sampleRate, channels, this.file.length() - WAVE_HEADER_SIZE);
							if (null != listener) {
								//回调空白数据
								listener.onData(blank, left);
							}
						}
					}
				}
			}
			// The total time is recomputed from the final data length after padding.
			this.recordedSize = (int)AudioMath.bytesToMillis(channelConfig, sampleRate, channels, this.file.length() - WAVE_HEADER_SIZE);
			this.totalBytes=this.recordedSize;
		}
		pendingSeek = -1;
	}

	/**
	 * 剪切，移动录音文件
	 * 
	 * @param milliSeconds
	 *            起始位置(毫秒)
	 */
	public final synchronized void seek(long milliSeconds) throws IOException {
		seekTo(milliSeconds, true);
	}

	/**
	 * 生成录音文件Wave文件头
	 * 
	 * @param file
	 *            原始录音文件(文件头待补充)
	 * @param totalAudioLen
	 *            音频数据大小
	 * @param channels
	 *            声道(1:mono | 2:stereo)
	 * @param longSampleRate
	 *            采样率
	 * @param bitWidth
	 *            bit位数
	 * @throws IOException
	 *             异常
	 */
	public static void writeWavHeader(RandomAccessFile file, int totalAudioLen,
			final int channels, final int longSampleRate, final int bitWidth)
			throws IOException {
		// Fields after the four-byte tags are little-endian. RandomAccessFile writes big-endian,
		// so sizes are written byte by byte or through reverseBytes.
		file.seek(0); // to the beginning
		final short longChannels = (short) channels;
		final short bits = (short) bitWidth;
		// RIFF header
		file.write("RIFF".getBytes()); // riff id (write: a buffered file keeps it in order)
		// The RIFF size excludes the first 8 bytes: 1000 data bytes give 1036.
		int totalDataLen = totalAudioLen + WAVE_HEADER_SIZE - 8;
		file.writeByte(totalDataLen & 0xff);
		file.writeByte((totalDataLen >> 8) & 0xff);
		file.writeByte((totalDataLen >> 16) & 0xff);
		file.writeByte((totalDataLen >> 24) & 0xff); // riff data size
		file.write("WAVE".getBytes()); // riff type
		file.write("fmt ".getBytes()); // riff chunk
		int chunkSize = (Integer.reverseBytes(16)); // riff chunk size
		file.writeInt(chunkSize);
		short audioFormat = Short.reverseBytes((short) 1); // riff format tag
		file.writeShort(audioFormat);
		file.writeShort(Short.reverseBytes(longChannels));
		file.writeInt(Integer.reverseBytes(longSampleRate));
		// Bytes per second and per frame: 44100 Hz, 16 bits and mono give 88200 and 2.
		final int byteRate = longSampleRate * bits * longChannels / 8;
		file.writeInt(Integer.reverseBytes(byteRate));
		final short blockAlign = (short) (longChannels * bits / 8);
		file.writeShort(Short.reverseBytes(blockAlign));
		file.writeShort(Short.reverseBytes(bits));
		// data chunk
		file.write("data".getBytes()); // data chunk id
		file.writeByte(totalAudioLen & 0xff);
		file.writeByte((totalAudioLen >> 8) & 0xff);
		file.writeByte((totalAudioLen >> 16) & 0xff);
		file.writeByte((totalAudioLen >> 24) & 0xff); // data chunk size
	}

	/** 回调写录音文件 */
	@Override
	public final void onData(byte[] buf, int len) {
		// 如果需要保存原始录音
		if (null != originalFile) {
			// A raw copy goes to originalFile when one is open; write errors there are ignored.
			try {
				originalFile.write(buf, 0, len);
			} catch (Exception e) {
			}
		}
		/** 如果开启了降噪处理 */
		if (denoiseIn != null) {
			// The queue is sized once, from the first block, at twice the larger of the block
			// array length and the frame size.
			if (denoiseQueue == null) {
				if (buf.length < denoiseBufSize) {
					denoiseQueue = ByteQueue.allocate(denoiseBufSize * 2);
				} else {
					denoiseQueue = ByteQueue.allocate(buf.length * 2);
				}
			}

			denoiseQueue.put(buf, len);

			// Only whole frames are denoised and written. A remainder smaller than a frame waits
			// for the next block, and compact() then reclaims the consumed space.
			while (denoiseQueue.size() >= denoiseBufSize) {
				if (denoiseQueue.take(denoiseIn) == denoiseBufSize) {
					SpeexWrapper.nativeDenoise(denoiseIn, denoiseBufSize,
							denoiseOut);
					writeFrame(denoiseOut, denoiseBufSize);
				}

			}
			// 清理缓存
			denoiseQueue.compact();
		} else {
			// Without denoise buffers, each block is written as it came.
			writeFrame(buf, len);
		}
	}

	private void writeFrame(byte[] buf, int len){
		try
		{
			// The listener sees each block before it reaches the file.
			if (null != listener) {
				listener.onData(buf, len);
			}
			synchronized(WavRecorder.this.file){
				// 写入录音文件
				file.write(buf, 0, len);
			}
			
			// 达到最大录音时长
			if (maxDurationEnable && (maxDuration != -1)
				&& (maxDuration <= AudioMath.bytesToMillis(channelConfig, sampleRate, channels, this.file.length() - WAVE_HEADER_SIZE))) {
				// The limit compares maxDuration with the file's data length in ms, so padding
				// from seeks counts too. Stopping lets the read loop end, and RecordTask then
				// calls onStop.
				super.stopRecording();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any write or conversion failure also stops recording instead of ending the worker
			// thread with an exception.
			super.stopRecording();
		}
	}
	@Override
	public final void onError(int type, String msg) {
		if (null != listener) {
			listener.onError(type, msg);
		}
	}

	@Override
	public final synchronized void onStop() {
		// Runs from the worker's finally block after the device is closed, and uninitialises the
		// native denoiser even if denoising was off.
		SpeexWrapper.nativeDenoiseUnInit();
		if (null != file) {
			synchronized (file) {
				try {
					// An end time set by setEndTime cuts or pads the data to that length before
					// the header is written, and is then cleared so it applies once.
					if (endTime >= 0) {
						seekTo(endTime, false);
						endTime = -1;
					}
					// 不是临时录音,更新录音文件头
					if (!deleteOnStop) {
						int outLen = (int) (file.length() - WAVE_HEADER_SIZE);
						WavRecorder.writeWavHeader(file, outLen, channels,sampleRate, channelConfig);
						if (null != originalFile) {
							outLen = (int) (originalFile.length() - WAVE_HEADER_SIZE);
							WavRecorder.writeWavHeader(originalFile, outLen, channels, sampleRate, channelConfig);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// 关闭录音文件流
					try {
						file.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (null != originalFile) {
						try {
							originalFile.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Cleared so later seeks go to pendingSeek and applyOffset can act.
			file = null;
		}
		if (deleteOnStop) {
			File f = new File(path);
			if (f.exists()) {
				f.delete();
			}
			if (null != originalFile) {
				File originalFile = new File("original_" + f.getParent());
				if (originalFile.exists()) {
					originalFile.delete();
				}
			}
		}
		// The listener hears onStop last, after the file is closed or deleted.
		if (null != listener) {
			listener.onStop();
		}
	}

	@Override
	public final void onProgress(long milliSeconds) {
		if (null != listener) {
			listener.onProgress(milliSeconds);
		}
	}
}
