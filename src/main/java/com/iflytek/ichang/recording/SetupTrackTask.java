/*
 * Background step that finishes preparing a recording from the player's track and media info. It
 * makes the audio track save the accompaniment and caps the sample rate at 44100. When a source
 * path is set, it creates and starts a LyricScorer. It then records the duration, reports
 * onPrepared, and starts a mono WavRecorder whose events go to a RecorderListener. All results are
 * written straight into the AccompanyRecorder's fields.
 */
package com.iflytek.ichang.recording;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.codec.ffmpeg.IjkCustomAudioTrack;
import com.iflytek.ichang.audio.WavRecorder;
import com.iflytek.ichang.utils.StringUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class SetupTrackTask extends IChangAsyncTask {

  final PrepareListener owner;
  final IMediaPlayer player;

  SetupTrackTask(PrepareListener owner, IMediaPlayer player) {
    super();
    this.owner = owner;
    this.player = player;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    return prepareAccompanyTrack();
  }

  private Void prepareAccompanyTrack() {
    owner.accompanyRecorder.audioTrack = (IjkCustomAudioTrack) owner.accompanyRecorder.player.getAudioTrack();
    if (owner.accompanyRecorder.audioTrack != null) {
      owner.accompanyRecorder.audioTrack.setSaveAccompanyPath(owner.accompanyRecorder.accompanyPath);
      owner.accompanyRecorder.audioTrack.setVoiceChannel(1);
    }
    // 采样率最高为44100
    int sampleRate = 44100;
    // Without an audio stream in the metadata, the rate stays 44100.
    if (player.getMediaInfo().mMeta.mAudioStream != null) {
      sampleRate = player.getMediaInfo().mMeta.mAudioStream.mSampleRate;
    }
    // Example: a 48000 Hz stream becomes 44100, while a 22050 Hz stream stays 22050.
    if (sampleRate > 44100) {
      sampleRate = 44100;
    }
    // An existing scorer is kept. With no source path no scorer is made, and recording still goes
    // ahead.
    if (owner.accompanyRecorder.accompanyEncoder == null && StringUtils.isNotEmpty(owner.accompanyRecorder.sourcePath)) {
      owner.accompanyRecorder.accompanyEncoder = new LyricScorer(owner.accompanyRecorder.context, owner.accompanyRecorder.sourcePath, sampleRate, false);
      try {
        if (owner.accompanyRecorder.playbackListener != null) {
          owner.accompanyRecorder.accompanyEncoder.setListener(owner.accompanyRecorder.playbackListener);
        }
        owner.accompanyRecorder.accompanyEncoder.setEnabled(owner.accompanyRecorder.keepAccompany);
        owner.accompanyRecorder.accompanyEncoder.start();
      } catch (Exception e) {
        // If the scorer fails to start, the session is stopped, error code 2 is reported and no
        // recorder is created.
        owner.accompanyRecorder.stop();
        if (owner.accompanyRecorder.listener != null) {
          owner.accompanyRecorder.listener.onError(2, e.toString());
        }
        owner.accompanyRecorder.accompanyEncoder = null;
        return null;
      }
    }
    owner.accompanyRecorder.durationMs = player.getDuration();
    if (owner.accompanyRecorder.listener != null) {
      owner.accompanyRecorder.listener.onPrepared();
    }
    // 开始录音
    int realSampleRate = 44100;
    // After the cap above, this condition always holds, so the recorder runs at the stream's rate
    // up to 44100.
    if (sampleRate <= 44100) {
      realSampleRate = sampleRate;
    }
    owner.accompanyRecorder.recorder = new WavRecorder(realSampleRate);
    owner.accompanyRecorder.recorder.setChannels(1);
    owner.accompanyRecorder.recorder.setPath(owner.accompanyRecorder.recorderPath);
    // RecorderListener.onStart starts the player, so the accompaniment plays only after capture
    // has begun.
    owner.accompanyRecorder.recorder.setListener(new RecorderListener(owner.accompanyRecorder));
    owner.accompanyRecorder.recorder.start();
    return null;
  }

}
