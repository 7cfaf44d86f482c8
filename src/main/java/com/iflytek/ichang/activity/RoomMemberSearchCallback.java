/*
 * Handles the answer to a member search within a KRoom for SearchKRoomActivity. It passes the
 * results, an empty result or an error toast back to the activity.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoomMember;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class RoomMemberSearchCallback implements UiResultCallback {
    final SearchKRoomActivity activity;
    final String keyword;

    RoomMemberSearchCallback(SearchKRoomActivity searchKRoomActivity, String str) {
        this.activity = searchKRoomActivity;
        this.keyword = str;
    }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        // The progress dialog closes before any branch runs, so it never stays up after a reply.
        this.activity.dismissDialog();
        // Status 200 parses the body as a KRoomMember list and shows it together with the
        // activity's current room and the searched keyword.
        if (200 == apiResponse.result.status) {
            SearchKRoomActivity.showMemberResult(this.activity, apiResponse.result.getListBody(KRoomMember.class), this.activity.room, this.keyword);
        } else if (apiResponse.result.isNotData()) {
            ToastUtils.show((int) R.string.no_search_member_result);
            SearchKRoomActivity.showMemberResult(this.activity, null, this.activity.room, this.keyword);
        } else if (!NetworkUtils.isNetworkAvailable(this.activity.context)) {
            ToastUtils.show((int) R.string.net_is_disable);
        } else {
            ToastUtils.show((int) R.string.system_error);
        }
    }
}
