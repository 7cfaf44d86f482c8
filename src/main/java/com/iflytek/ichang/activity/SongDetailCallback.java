package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.studio.SongRecordActivity;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ViewUtils;

/**
 * Song of the works shown on {@link WorksDetailsActivity}, asked for by its sing button: a chorus
 * part opens chorus recording on this works, any other works recording of the same song.
 */
final class SongDetailCallback implements UiResultCallback {
    final WorksDetailsActivity activity;
    final String sid;

    SongDetailCallback(WorksDetailsActivity activity, String sid) {
        this.activity = activity;
        this.sid = sid;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissDialog();
        Song song = response.result.isSuccess() ? response.result.getBody(Song.class) : null;
        WorksInfo works = activity.works;
        if (song == null || works == null) {
            ViewUtils.showRequestError();
            return;
        }
        if (works.subIrc != 0) {
            SongRecordActivity.launchChorusWithType(activity, song, works.uuid, 0, null, works.opusType);
        } else {
            SongRecordActivity.launchWithMode(activity, sid, 32768, song);
        }
    }
}
