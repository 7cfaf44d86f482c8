/*
 * Applies the result of an unfollow request to the tapped follow button. It resets the holder's
 * state and calls dismissDialog on the hosting activity. On success it sets the button to the
 * fixed status "none", and otherwise it shows a failure toast. In a chorus work whose two users
 * share a uid, it copies "none" onto the other chorus button.
 */
package com.iflytek.ichang.views;

import android.widget.Button;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;

final class UnfollowResultCallback implements UiResultCallback {

    final UserInfoViewHolder owner;
    final Button button;

    UnfollowResultCallback(UserInfoViewHolder owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void resultUI(VolleyError aError, ApiResponse response) {

        owner.resetState();
        ((WorksDetailsActivity) owner.context).dismissDialog();
        if (response.result.isSuccess()) {
            ViewUtils.updateFollowButton("none", button, false);
            // The tag is set to the same "none" string as the button's appearance, so both
            // describe the unfollowed state.
            button.setTag("none");


            if (owner.isChorus && owner.works.cUser != null) {
                // 两个关注按钮对应同一用户时同步状态
                if (owner.works.uid == owner.works.cUser.uid) {
                    // A tap on chorusFollowButton updates chorusJoinButton; any other button
                    // updates chorusFollowButton.
                    if (button == owner.chorusFollowButton) {
                        ViewUtils.updateFollowButton("none", owner.chorusJoinButton, false);
                        owner.chorusJoinButton.setTag("none");
                    } else {
                        ViewUtils.updateFollowButton("none", owner.chorusFollowButton, false);
                        owner.chorusFollowButton.setTag("none");
                    }
                }
            }
        } else {
            ToastUtils.show("请求失败,请稍后重试!");
        }

    }

}
