package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * Song list saved by {@link KTVRoomSongEditActivity}: the room is reported changed and the screen
 * closes.
 */
final class SaveSongsCallback implements UiResultCallback {
    final KTVRoomSongEditActivity activity;

    SaveSongsCallback(KTVRoomSongEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        activity.dismissDialog();
        if (response.result.isSuccess()) {
            Intent data = new Intent();
            data.putExtra("kroomChanged", true);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else if (StringUtils.isNotEmpty(response.result.message)) {
            ToastUtils.show(response.result.message);
        } else {
            ToastUtils.show((int) R.string.net_is_disable);
        }
    }
}
