/*
 * View click listener that shows the fragment's loading state and then, only for a non-empty
 * nickname, calls loadPage with 2; the loading state is shown even when no load follows.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.utils.StringUtils;

final class SearchedFriendsRetryClickListener
    implements android.view.View.OnClickListener
{
    final SearchedFriendsListFragment fragment;

    SearchedFriendsRetryClickListener(SearchedFriendsListFragment searchedfriendslistfragment)
    {
        fragment = searchedfriendslistfragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.showLoading();
        String s = fragment.nickname;
        if (StringUtils.isNotEmpty(s))
            fragment.loadPage(s, 2);
    }
}
