/*
 * Handles the answer to a room search for SearchKRoomActivity. It mirrors RoomMemberSearchCallback
 * but parses KRoom items and passes no room.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class RoomSearchCallback implements UiResultCallback {
    final SearchKRoomActivity activity;
    final String keyword;

    RoomSearchCallback(SearchKRoomActivity searchKRoomActivity, String str) {
        this.activity = searchKRoomActivity;
        this.keyword = str;
    }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        this.activity.dismissDialog();
        // Status 200 parses the body as a KRoom list and shows it with the searched keyword.
        if (200 == apiResponse.result.status) {
            SearchKRoomActivity.showRoomResult(this.activity, apiResponse.result.getListBody(KRoom.class), this.keyword);
        } else if (apiResponse.result.isNotData()) {
            ToastUtils.show((int) R.string.no_search_result);
            SearchKRoomActivity.showRoomResult(this.activity, null, this.keyword);
        } else if (!NetworkUtils.isNetworkAvailable(this.activity.context)) {
            ToastUtils.show((int) R.string.net_is_disable);
        } else {
            ToastUtils.show((int) R.string.system_error);
        }
    }
}
