/*
 * Callback for playback progress in milliseconds and for the end of playback.
 */
package com.iflytek.ichang.views;

public interface PlaybackListener {
  void onProgress(long millis);

  void onFinish();
}
