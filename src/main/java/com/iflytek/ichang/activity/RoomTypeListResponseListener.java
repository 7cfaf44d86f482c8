package com.iflytek.ichang.activity;

import java.util.List;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoomTypePair;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

/**
 * Room type list of {@link KTVRoomCreateSelectRoomTypeActivity}: fills the list and shows the
 * "no more" footer, or the retry footer when the load failed.
 */
final class RoomTypeListResponseListener implements UiResultCallback {
    final KTVRoomCreateSelectRoomTypeActivity activity;

    RoomTypeListResponseListener(KTVRoomCreateSelectRoomTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        activity.dismissDialog();
        if (response.result.isSuccess()) {
            List<KRoomTypePair> types = response.result.getListBody(KRoomTypePair.class);
            activity.onRoomTypesLoaded(types);
            activity.notifyLoadSucceeded();
            activity.showNoMoreFooter();
        } else if (response.result.isNotData()) {
            activity.notifyLoadSucceeded();
            activity.showNoMoreFooter();
        } else {
            activity.notifyLoadFailed();
            activity.showErrorState();
            activity.showRetryFooter();
        }
    }
}
