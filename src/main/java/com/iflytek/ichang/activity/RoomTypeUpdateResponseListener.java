package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoomTypePair;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * Room type changed from {@link KTVRoomCreateSelectRoomTypeActivity} in edit mode: the new type
 * (the request's extra) goes back to the caller.
 */
final class RoomTypeUpdateResponseListener implements UiResultCallback {
    final KTVRoomCreateSelectRoomTypeActivity activity;

    RoomTypeUpdateResponseListener(KTVRoomCreateSelectRoomTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        activity.dismissDialog();
        if (response.result.isSuccess()) {
            KRoomTypePair type = (KRoomTypePair) response.extra;
            Intent data = new Intent();
            data.putExtra("kroomChanged", true);
            data.putExtra("kroomType", type);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else if (StringUtils.isNotEmpty(response.result.message)) {
            ToastUtils.show(response.result.message);
        } else {
            ToastUtils.show((int) R.string.net_is_disable);
        }
    }
}
