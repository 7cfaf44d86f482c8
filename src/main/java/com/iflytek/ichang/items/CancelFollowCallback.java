/*
 * Handles the server reply to a cancel-follow request for a FollowUserListItem: it closes the
 * owner's progress dialog if showing, then on success posts the owner's user wrapped in a
 * SelectableUser on the default EventBus, and otherwise shows a fixed retry toast.
 */
package com.iflytek.ichang.items;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.fragment.SelectableUser;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;

final class CancelFollowCallback implements UiResultCallback {

    final FollowUserListItem owner;

    CancelFollowCallback(FollowUserListItem aFollowUserListItem) {
        this.owner = aFollowUserListItem;
    }

    @Override
    public final void resultUI(VolleyError volleyerror, ApiResponse apiResponse) {
        if (owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
        if (apiResponse.result.isSuccess()) {
            de.greenrobot.event.EventBus.getDefault().post(new SelectableUser(owner.user));
        } else {
            ToastUtils.showToast("取消失败,请稍后重试！");
        }
    }
}
