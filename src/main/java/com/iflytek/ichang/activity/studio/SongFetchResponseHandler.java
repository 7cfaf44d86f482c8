/*
 * Stores a fetched song on the activity. On success it parses the body as a Song and attaches a
 * chorus partner, taken from cUser or, for star songs in mode 128, built from the artist. It saves
 * the partner and the song to the database and replaces activity.song. A failed response is
 * ignored.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ResultListener;
import com.iflytek.ichang.utils.DatabaseUtils;

/**
 * 歌曲信息回调
 *
 */
final class SongFetchResponseHandler implements ResultListener {
  final SongRecordActivity activity;

  SongFetchResponseHandler(SongRecordActivity songRecordActivity) {
    activity = songRecordActivity;
  }

  @Override
  public final void result(VolleyError volleyError, ApiResponse response) {
    if (response.result.isSuccess()) {
      Song curSong = response.result.getBody(Song.class);
      // An empty body closes the page.
      if (curSong == null) {
        activity.finish();
      } else {
        BaseUserInfo curCuser = response.result
            .getBody("cUser", BaseUserInfo.class);
        if (curCuser != null) {
          DatabaseUtils.instance.save(curCuser);
          curSong.chorusUid = curCuser.uid;
        } else if (SelectSongActivity.sMode(
            activity.mode, 128)
            && "star".equals(curSong.type)) {
          // The built uid comes from the artist's hash, or from the clock when there is no artist,
          // so the same artist string always gives the same uid.
          int hashCode;
          if (curSong.artist != null) {
            hashCode = curSong.artist.hashCode();
          } else {
            hashCode = (int) System.currentTimeMillis();
          }
          // Math.abs keeps the uid non-negative, except for Integer.MIN_VALUE, which stays
          // negative.
          int artistHashCode = Math.abs(hashCode);
          BaseUserInfo user = new BaseUserInfo();
          user.uid = artistHashCode;
          user.nickname = Song.formatArtisString(Song.getArtistString(curSong.artist));
          user.header = curSong.poster;
          DatabaseUtils.instance.save(user);
          curSong.cUser = user;
          curSong.chorusUid = user.uid;
        }
        // The song is inserted when none is loaded yet; otherwise the stored song is updated.
        if (activity.song == null) {
          DatabaseUtils.instance.save(curSong);
        } else {
          DatabaseUtils.instance.update(curSong);
        }
        activity.song = curSong;
      }
    }
  }
}
