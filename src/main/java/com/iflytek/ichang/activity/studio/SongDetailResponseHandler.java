/*
 * Handles the song detail request on the UI thread. With showCover set, it only loads the chorus
 * partner's avatar. Otherwise it closes the dialog and, on success, sets an opusType extra by song
 * type, refreshes the song info and prepares recording unless the activity is paused. A failure
 * finishes the page only when chorus is not yet initialized.
 */
package com.iflytek.ichang.activity.studio;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.R;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;

/**
 * 歌曲详情回调
 *
 */
final class SongDetailResponseHandler implements UiResultCallback {
  final SongRecordActivity activity;
  final boolean showCover;

  SongDetailResponseHandler(SongRecordActivity songRecordActivity,
                            boolean showCover) {
    activity = songRecordActivity;
    this.showCover = showCover;
  }

  @Override
  public final void resultUI(VolleyError error, ApiResponse response) {
    if (activity.isFinishing()) return;
    // Cover mode ignores the response result entirely.
    if (showCover) {
      if (activity.song.cUser != null) {
        ImageLoader.getInstance().displayImage(
            BaseUserInfo.dropPicture(activity.song.cUser.header, 0),
            activity.partnerAvatar,
            ViewUtils.getDisplayOptions(R.drawable.student_ichang_bj, 120));
      }
    } else {
      activity.dismissDialog();
      if (response.result.isSuccess()) {
        // A successful response can still leave song null; the page then finishes, and shows a
        // toast only when chorus was not initialized.
        if (activity.song == null) {
          if (!activity.chorusInitialized) {
            ToastUtils.showMessage("歌曲不存在！");
          }
          activity.finish();
          return;
        }
        // When mode has flag 128, type star maps to chorus_star, user_chorus maps to chorus, and
        // any other type maps to chorus_song.
        if (SelectSongActivity.sMode(activity.mode, 128)) {
          if ("star".equals(activity.song.type)) {
            activity.getIntent().putExtra("opusType", "chorus_star");
          } else if ("user_chorus".equals(activity.song.type)) {
            activity.getIntent().putExtra("opusType", "chorus");
          } else {
            activity.getIntent().putExtra("opusType", "chorus_song");
          }
        }
        activity.updateSongInfo();
        // While paused, recording is not prepared here.
        if (!activity.paused) {
          activity.prepareRecording(activity.song);
        }
      } else if (response.result.status == -201 && !activity.chorusInitialized) {
        activity.finish();
        SongRecordActivity.postWithDefaultDelay(activity.scoreHandler);
      } else if (!activity.chorusInitialized) {
        ToastUtils.showMessage("请检查你的网络连接!");
        activity.finish();
      }
    }
  }
}
