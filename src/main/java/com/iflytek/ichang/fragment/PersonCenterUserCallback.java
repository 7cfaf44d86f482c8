/*
 * Handles the user-info refresh reply for PersonCenterFragment. Nothing happens if the host
 * activity is finishing or the request failed. On success the request time is stamped, the parsed
 * User is passed to UserManager, and the fragment's views are redrawn. The host activity is cast
 * to HomeActivity, so this callback relies on being hosted there.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.im.ImMessageHandler;
import com.iflytek.ichang.utils.ViewUtils;

/**
 * 刷新用户信息回调
 */
final class PersonCenterUserCallback implements UiResultCallback {
    final PersonCenterFragment fragment;

    PersonCenterUserCallback(PersonCenterFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public final void resultUI(final VolleyError error, final ApiResponse resp) {
        if (fragment.getActivity().isFinishing()) {
            return;
        }

        if (resp.response.isSuccess()) {
            // lastRequestTime is set on any success, even when the body parses to null.
            fragment.lastRequestTime = ViewUtils.getCurrentTime();
            User user = resp.response.getBody(User.class);

            if (user != null) {
                UserManager.getInstance().refreshMyInfo(user);
                // The views are filled from the user info read back from UserManager after
                // refreshMyInfo, not from the parsed body.
                final User myInfo = UserManager.getMyUserInfo();
                fragment.updateUserViews(myInfo);
                // The find-friend tip shows only when HomeActivity reports a positive
                // getNotifyCountA and the user has no fans. For example, a count of 3 with fansNum
                // 0 shows it, but fansNum 1 does not.
                if (((HomeActivity) fragment.getActivity()).getNotifyCountA() > 0 && myInfo.fansNum <= 0) {
                    fragment.showFindFriendTip();
                    ImMessageHandler.hasGuestbook(2);
                    ((HomeActivity) fragment.getActivity()).loadUserData();
                }
            }
        }
    }
}
