/*
 * Handles the server reply to a follow request made from the searched-friends list. It first
 * closes the host's progress dialog. On success it moves the user's friend status one step and
 * refreshes that user's row; otherwise it shows a network or a generic failure toast.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class FriendAddCallback
    implements UiResultCallback
{
    final SearchedFriendsListFragment fragment;
    final User user;

    FriendAddCallback(SearchedFriendsListFragment searchedfriendslistfragment, User user1)
    {
        fragment = searchedfriendslistfragment;
        user = user1;
    }

    @Override
    public final void resultUI(VolleyError volleyerror, ApiResponse apiResponse)
    {
        ((com.iflytek.ichang.activity.BaseFragmentActivity) fragment.getHostActivity()).dismissDialog();
        // A status of "right" becomes "both"; any other value, "none" included, becomes "left".
        if (apiResponse.result.isSuccess())
        {
            if ("none".equals(user.friendStatus) || !"right".equals(user.friendStatus))
                user.friendStatus = "left";
            else
                user.friendStatus = "both";
            fragment.adapter.replaceUser(user);
        } else
        if (!NetworkUtils.isNetworkAvailable(fragment.context))
            ToastUtils.show(2131230940);
        else
            ToastUtils.show(2131230926);
    }
}
