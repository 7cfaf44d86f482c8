/*
 * Handles the singer-info response. On success with a Singer body, it copies the small and big
 * posters into the song, fills chorusUid from the chorus user if it is unset, and updates the song
 * in the database.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.studio.Singer;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ResultListener;
import com.iflytek.ichang.utils.DatabaseUtils;

final class SingerInfoCallback implements ResultListener {
    private final SongRecordActivity activity;

    SingerInfoCallback(final SongRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void result(VolleyError vey, ApiResponse response2) {
        if (response2.response.isSuccess()) {
            Singer singer = response2.response.getBody(Singer.class);
            if (singer != null) {
                this.activity.song.singerHead = singer.posterSmall;
                this.activity.song.singerPoster = singer.posterBig;
                // -1 marks an unset chorusUid, and a value that is already set is kept.
                if (this.activity.song.chorusUid == -1 && this.activity.song.cUser != null) {
                    this.activity.song.chorusUid = this.activity.song.cUser.uid;
                }
                DatabaseUtils.instance.update(this.activity.song);
            }
        }
    }
}
