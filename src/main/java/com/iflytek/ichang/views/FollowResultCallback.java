/*
 * Applies the result of a follow request to the tapped follow button. It resets the holder's
 * state, calls dismissDialog on the hosting activity, and writes the returned friendStatus into
 * the button's appearance and tag. In a chorus work whose two users share a uid, it mirrors the
 * same status onto the other chorus button. A failed request only shows a toast.
 */
package com.iflytek.ichang.views;

import android.widget.Button;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;

import java.util.Map;

final class FollowResultCallback implements UiResultCallback {

    final UserInfoViewHolder owner;
    final Button button;

    FollowResultCallback(UserInfoViewHolder owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void resultUI(VolleyError aError, ApiResponse response) {

        owner.resetState();
        ((WorksDetailsActivity) owner.context).dismissDialog();
        if (response.result.isSuccess()) {

            Map<String, String> mapResult = (Map<String, String>) response.result.getMapBody();
            // friendStatus is taken straight from the response map and passed on as it is, so a
            // missing key passes null.
            String friendStatus = mapResult.get("friendStatus");
            ViewUtils.updateFollowButton(friendStatus, button, false);
            button.setTag(friendStatus);


            if (owner.isChorus && owner.works.cUser != null) {
                // 两个关注按钮对应同一用户时同步状态
                if (owner.works.uid == owner.works.cUser.uid) {
                    // Whichever button was tapped, the other one is updated: a tap on
                    // chorusFollowButton updates chorusJoinButton, and any other button updates
                    // chorusFollowButton.
                    if (button == owner.chorusFollowButton) {
                        ViewUtils.updateFollowButton(friendStatus, owner.chorusJoinButton, false);
                        owner.chorusJoinButton.setTag(friendStatus);
                    } else {
                        ViewUtils.updateFollowButton(friendStatus, owner.chorusFollowButton, false);
                        owner.chorusFollowButton.setTag(friendStatus);
                    }
                }

            }

        } else {
            ToastUtils.show("请求失败,请稍后重试!");
        }


    }
}
