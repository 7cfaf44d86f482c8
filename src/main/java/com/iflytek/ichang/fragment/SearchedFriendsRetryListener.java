/*
 * ActionListener counterpart of the retry click listener: it shows loading, then calls loadPage
 * with the current nickname and 2 only when that nickname is non-empty.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.utils.StringUtils;

final class SearchedFriendsRetryListener
    implements ActionListener
{
    final SearchedFriendsListFragment fragment;

    SearchedFriendsRetryListener(SearchedFriendsListFragment searchedfriendslistfragment)
    {
        fragment = searchedfriendslistfragment;
    }

    @Override
    public final void onAction()
    {
        fragment.showLoading();
        String s = fragment.nickname;
        if (StringUtils.isNotEmpty(s))
            fragment.loadPage(s, 2);
    }
}
