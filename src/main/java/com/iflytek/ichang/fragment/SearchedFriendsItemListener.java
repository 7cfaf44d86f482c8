/*
 * Handles taps in the searched-friends list. Tapping a user opens that user's personal page by
 * uid. The friend button follows the user when the fragment has a user id, and starts login
 * otherwise.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.UserItemListener;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;

final class SearchedFriendsItemListener
    implements UserItemListener
{
    final SearchedFriendsListFragment fragment;

    SearchedFriendsItemListener(SearchedFriendsListFragment searchedfriendslistfragment)
    {
        fragment = searchedfriendslistfragment;
    }

    @Override
    public final void onUserClicked(User user)
    {
        PersonCenterActivity.start(fragment.context, user.uid);
    }

    @Override
    public final void onFriendButtonClicked(User user)
    {
        // A userId of -1 sends the user to login instead of following.
        if (-1 != fragment.userId)
            fragment.followUser(user);
        else
            UserManager.getInstance().login();
    }
}
