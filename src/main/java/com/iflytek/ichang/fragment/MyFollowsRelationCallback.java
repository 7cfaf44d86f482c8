/*
 * Receives the friend-relation query reply. Only on success does it parse the body into
 * FriendRelation objects and pass them to the fragment's updateFriendStatus. Failures cause no UI
 * change.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.FriendRelation;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

import java.util.List;

final class MyFollowsRelationCallback implements UiResultCallback {
    final MyFollowsListFragment fragment;

    MyFollowsRelationCallback(MyFollowsListFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public final void resultUI(final VolleyError error, final ApiResponse resp) {
        if (resp.response.isSuccess()) {
            List<FriendRelation> relationList = resp.response.getListBody(FriendRelation.class);
            fragment.updateFriendStatus(relationList);
        }
    }
}
