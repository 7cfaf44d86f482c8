/*
 * Parses the friend-relation list from a successful response and hands it to the activity's
 * applyRelations; an unsuccessful response leaves the screen as it is and shows no message.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.FriendRelation;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

import java.util.List;

/**
 * 获取好友关系的回调
 */
final class FriendRelationResultCallback implements UiResultCallback {
    final FollowsListActivity activity;

    FriendRelationResultCallback(FollowsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        if (response.body.isSuccess()) {
            List<FriendRelation> list = response.body.getListBody(FriendRelation.class);
            activity.applyRelations(list);
        }
    }
}
