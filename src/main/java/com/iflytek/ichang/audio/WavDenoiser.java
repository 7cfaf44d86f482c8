/*
 * Rewrites a WAV file in place with the native Speex denoiser. It reads the sample rate from the
 * header, skips the 44-byte header, and denoises the data frame by frame into a sibling .temp file
 * behind a zero placeholder header. It then writes the real header and replaces the original.
 * Nothing happens unless enabled is set.
 */
package com.iflytek.ichang.audio;

import com.iflytek.media.wav.WavInfo;
import com.iflytek.lib.libspeex.SpeexWrapper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 音频降噪器
 */
public final class WavDenoiser {
	/**
	 * 开关标识
	 */
	private boolean enabled = false;
	private byte[] inBuf = null;
	private byte[] outBuf = null;
	private int frameSize = -1;

	/**
	 * 对wav格式音频文件进行降噪处理
	 * 
	 * @param filePath
	 */
	public final void denoiseFile(String filePath) {
		if (enabled) {
			FileInputStream fis = null;
			BufferedOutputStream bos = null;
			try {
				WavInfo info = new WavInfo();
				File f = new File(filePath);
				info.read(f);
				// Any exit from here on, including this init failing, still reaches the finally,
				// which closes open streams and uninitialises the native denoiser; exceptions are
				// dropped without report.
				boolean suc = SpeexWrapper.nativeDenoiseInit(info.getSampleRate(), -50);
				if(!suc)
					return;
				frameSize = SpeexWrapper.nativeDenoiseGetBestBufferSize();
				if (frameSize > 0) {
					outBuf = new byte[frameSize];
					inBuf = new byte[frameSize];
				}

				fis = new FileInputStream(f);
				fis.skip(44);
				bos = new BufferedOutputStream(new FileOutputStream(
						f.getPath() + ".temp"));
				bos.write(new byte[WavRecorder.WAVE_HEADER_SIZE]);

				int size = 0;

				// Only reads that fill a whole frame are denoised and written; a shorter read,
				// such as the last bytes of the file, is left out.
				while ((size = fis.read(outBuf, 0, outBuf.length)) >= 0) {
					if (size != outBuf.length) {
						continue;
					}
					SpeexWrapper.nativeDenoise(outBuf, frameSize, inBuf);
					bos.write(inBuf, 0, frameSize);
				}
				fis.close();
				fis = null;
				bos.flush();
				bos.close();
				bos = null;
				RandomAccessFile raf = new RandomAccessFile(
						f.getPath() + ".temp", "rw");
				// The header is sized from what was actually written, which may be shorter than
				// the source data.
				int outLen = (int) (raf.length() - WavRecorder.WAVE_HEADER_SIZE);
				WavRecorder.writeWavHeader(raf, outLen, info.getChannels(), info.getSampleRate(),
						16);
				raf.close();
				// The original is deleted before the rename, so the .temp file takes its name.
				f.delete();
				new File(f.getPath() + ".temp").renameTo(f);
			} catch (Exception e) {
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				SpeexWrapper.nativeDenoiseUnInit();
			}
		}
	}
}
