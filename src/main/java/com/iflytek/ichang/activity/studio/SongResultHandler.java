/*
 * Acts on a recorder result code. Codes 0 and 2 show a song resource error and close the page.
 * Code 1 sends the ready message, what 6, to the score handler once. Any other code shows a
 * recording failure and closes the page.
 */
package com.iflytek.ichang.activity.studio;

import android.widget.Toast;

import com.iflytek.ichang.utils.ToastUtils;

/**
 * 录制结果回调
 *
 */
final class SongResultHandler implements Runnable {
  final RecorderStateListener host;
  final int resultCode;

  SongResultHandler(RecorderStateListener recorderStateListener, int i) {
    host = recorderStateListener;
    resultCode = i;
  }

  @Override
  public final void run() {
    if (resultCode == 2) {
      ToastUtils.show(host.activity, "歌曲资源错误", Toast.LENGTH_SHORT);
      host.activity.finish();
    } else if (resultCode == 0) {
      ToastUtils.show(host.activity, "歌曲资源错误", Toast.LENGTH_SHORT);
      host.activity.finish();
    } else if (resultCode == 1) {
      // isReporting stops a repeated code 1 from sending the ready message a second time.
      if (!host.activity.isReporting) {
        host.activity.isReporting = true;
        host.activity.scoreHandler.obtainMessage(6).sendToTarget();
      }
    } else {
      ToastUtils.show(host.activity, "录制失败", Toast.LENGTH_SHORT);
      host.activity.finish();
    }
  }
}
