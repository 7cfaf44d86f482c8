/*
 * Handler that refreshes the lyrics adapter on the handler's looper thread when message code 1
 * arrives; any other code does nothing.
 */
package com.iflytek.ichang.views;

import android.os.Handler;
import android.os.Message;

final class LyricsHandler extends Handler {
  final ShowClipViewLyrics lyricsView;
  LyricsHandler(ShowClipViewLyrics lyricsView) {
    this.lyricsView = lyricsView;
  }

  @Override
  public final void handleMessage(Message msg) {
    if (msg.what == 1) {
      lyricsView.lyricAdapter.notifyDataSetChanged();
    }
  }
}
