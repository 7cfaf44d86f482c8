/*
 * Receives WavRecorder events for an AccompanyRecorder and drives it. Progress reaching the
 * accompaniment length pauses the session. Captured bytes are converted to 16-bit samples,
 * gathered in a ring buffer and handed to the LyricScorer in fixed-size blocks. The start event
 * triggers playback. The stop event after a pause resamples the saved accompaniment to 44100 Hz
 * when its rate is higher, denoises the voice file and reports completion.
 */
package com.iflytek.ichang.recording;

import android.media.AudioFormat;
import android.os.SystemClock;

import com.iflytek.codec.ffmpeg.muxer.AudioResampling;
import com.iflytek.ichang.activity.studio.MvRecordActivity;
import com.iflytek.ichang.audio.WavDenoiser;
import com.iflytek.ichang.audio.WavRecorder;
import com.iflytek.ichang.audio.RecordCallback;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.ShortBuffer;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.CachePaths;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

final class RecorderListener implements RecordCallback {

  final AccompanyRecorder owner;

  RecorderListener(AccompanyRecorder owner) {
    super();
    this.owner = owner;
    buffer = null;
    ringBuffer = null;
  }

  @Override
  public final void onError(int errorCode, String errorMessage) {
    owner.stop();
    if (owner.listener != null) {
      owner.listener.onError(1, errorMessage);
    }
  }

  @Override
  public final void onProgress(long total) {
    // A durationMs of -1 means the length is unknown, so no automatic pause happens before
    // SetupTrackTask sets it.
    if (owner.recorder != null && (owner.durationMs != -1 && owner.durationMs <= total)) {
      owner.pause();
    } else {
      if (owner.listener != null) {
        owner.listener.onProgress(total);
      }
    }
  }

  @Override
  public final synchronized void onData(byte[] data, int len) {
    // Data arriving while not recording is dropped.
    if (owner.recording) {
      if (buffer == null) {
        buffer = new short[data.length];
      } else if (buffer.length != data.length) {
        buffer = new short[data.length];
        if ((ringBuffer != null)) {
          ringBuffer.clear();
        }
      }
      if (owner.accompanyEncoder != null && owner.recorder != null) {
        if (ringBuffer == null) {
          // The ring buffer holds two blocks, so a partial block fits together with the next
          // chunk.
          ringBuffer = ShortBuffer.allocate(buffer.length * 2);
        }
        ViewUtils.bytesToShorts(data, buffer, len / 2);
        ringBuffer.write(buffer, len / 2);
        // Example: with data.length 4096 and len 4096, each call adds 2048 samples while a block
        // is 4096 samples, so the scorer is fed every second call.
        while (ringBuffer.available() >= buffer.length) {
          if (ringBuffer.read(buffer) == buffer.length && owner.accompanyEncoder != null) {
            owner.accompanyEncoder.feedAudio(buffer, buffer.length, owner.recorder.getRecordedSize());
          }
        }
        ringBuffer.compact();
      }
    }
  }

  @Override
  public final void onStart(long total) {
    // A start that arrives after recording was cleared stops and releases the recorder instead of
    // starting playback.
    if (!owner.recording) {
      if (owner.recorder != null) {
        owner.recorder.stopRecording();
        owner.recorder.release();
      }
    } else {
      if (owner.player != null) {
        owner.player.start();
      }
      if (owner.listener != null) {
        owner.listener.onRecordingDone();
      }
    }
  }

  @Override
  public final void onStop() {
    // Only a stop that arrives while paused is true is finalized; stop() clears paused first.
    if (owner.listener != null && owner.paused) {
      if (owner.context instanceof MvRecordActivity) {
        ((MvRecordActivity) owner.context).scheduleProgressUpdate();
      }
      int srcSampleRate = 0;
      if (owner.audioTrack != null) {
        srcSampleRate = owner.audioTrack.getSampleRate();
      }
      if (srcSampleRate > 44100) {
        LogUtils.log("mvRecord:音频资源超过了44K!");

        File src = new File(owner.accompanyPath);
        if (!(owner.context instanceof MvRecordActivity)) {
          SystemClock.sleep(100);
        }
        // 重采样到44100
        int bits = owner.audioTrack.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT ? 16 : 8;
        AudioResampling.resample(owner.accompanyPath, owner.accompanyPath + ".temp",
            owner.audioTrack.getChannelConfig() == AudioFormat.CHANNEL_OUT_STEREO ? 2 : 1,
            srcSampleRate, bits, 44, 44100, 1);
        src.delete();

        RandomAccessFile file = null;
        try {
          file = new RandomAccessFile(owner.accompanyPath + ".temp", "rw");
          // Everything after the first 44 bytes is counted as the data length in the header.
          WavRecorder.writeWavHeader(file, (int) (file.length() - 44), 1, 44100, bits);
        } catch (Exception e) {
          // 写入WAV头失败时忽略
        } finally {
          if (file != null) {
            try {
              file.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
        // The resampled file takes the original path, deleted above, so later readers keep using
        // accompanyPath.
        new File(owner.accompanyPath + ".temp").renameTo(src);
      }
      // recorder.wav under the record temp directory is denoised before onFinished is sent.
      new WavDenoiser().denoiseFile(CachePaths.recordTempDir + "recorder.wav");
      owner.listener.onFinished();
      owner.audioTrack = null;
    }
  }

  private short[] buffer;
  private ShortBuffer ringBuffer;

}
