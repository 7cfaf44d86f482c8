/*
 * Runnable that shows the skip-prelude tip when the first lyric starts after the prelude threshold
 * and the song runs more than 1000 past it.
 */
package com.iflytek.ichang.activity.studio;

/**
 * 伴奏播放进度追踪
 *
 */
final class PlaybackProgressChecker implements Runnable {
  final RecorderStateListener host;

  PlaybackProgressChecker(RecorderStateListener recorderStateListener) {
    host = recorderStateListener;
  }

  @Override
  public final void run() {
    // With threshold 10000 and firstLyricTime 15000, a totalDuration of 200000 shows the tip, but
    // 15800 does not.
    if (host.activity.firstLyricTime > host.activity.preludeThreshold
        && host.activity.totalDuration > host.activity.firstLyricTime + 1000) {
      host.activity.setSkipTipVisible(true);
    }
  }
}
