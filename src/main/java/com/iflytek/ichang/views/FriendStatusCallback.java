/*
 * Applies a fetched friend relation to one follow button. The button is first removed from
 * owner.pendingFollowButtons whatever the outcome. On success it is made visible and, when the
 * first returned FriendRelation carries a status, styled and tagged with that status.
 */
package com.iflytek.ichang.views;

import android.view.View;
import android.widget.Button;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.FriendRelation;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;

import java.util.List;

final class FriendStatusCallback implements UiResultCallback {
    final UserInfoViewHolder owner;
    final Button button;

    FriendStatusCallback(UserInfoViewHolder owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void resultUI(VolleyError aError, ApiResponse result) {
        owner.pendingFollowButtons.remove(button);

        if (result.result.isSuccess()) {
            List<FriendRelation> friends = result.result.getListBody(FriendRelation.class);

            String state = null;
            // Only the first relation is read. An empty list leaves state null, so the button is
            // shown with its current look and tag.
            if (StringUtils.isNotEmpty(friends)) {
                FriendRelation temp = friends.get(0);
                state = temp.friendStatus;
            }

            button.setVisibility(View.VISIBLE);
            if (state != null) {
                ViewUtils.updateFollowButton(state, button, false);
                button.setTag(state);
            }
        }

    }

}
