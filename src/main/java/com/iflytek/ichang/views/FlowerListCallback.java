/*
 * Handles the flower-user list response for UserInfoViewHolder. owner.clearState runs on every
 * response, and a successful non-empty list is handed to setFlowers. The hint text is hidden on
 * success and shown when the result reports isNotData; other failures only clear the state.
 */
package com.iflytek.ichang.views;

import android.view.View;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.FlowerUserList;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.utils.StringUtils;

import java.util.List;

final class FlowerListCallback implements ImmediateResultCallback {

    final UserInfoViewHolder owner;

    FlowerListCallback(UserInfoViewHolder owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void resultUI(VolleyError aError, ApiResponse result) {
        owner.clearState();

        if (result.result.isSuccess()) {
            owner.flowerHintText.setVisibility(View.GONE);
            List<FlowerUserList> users = result.result.getListBody(FlowerUserList.class);
            if (StringUtils.isNotEmpty(users)) {
                // The displayed count is only ever raised to match the list: a stored count of 3
                // with 5 users returned becomes 5, and setFlowerCount(5) is called.
                if (owner.works.flowerCount < users.size()) {
                    owner.works.flowerCount = users.size();
                    owner.setFlowerCount(owner.works.flowerCount);
                }
                owner.setFlowers(users);
            }

        } else if (result.result.isNotData()) {
            owner.flowerHintText.setVisibility(View.VISIBLE);
        }
    }

}
