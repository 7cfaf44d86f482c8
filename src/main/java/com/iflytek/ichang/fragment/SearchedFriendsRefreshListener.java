/*
 * Pull-to-refresh handler that reloads SearchedFriendsListFragment for its current nickname. It
 * passes 1 where the retry listeners pass 2, and it skips their empty-nickname check.
 */
package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class SearchedFriendsRefreshListener
    implements PullToRefreshBase.OnRefreshListener<ListView>
{
    final SearchedFriendsListFragment fragment;

    SearchedFriendsRefreshListener(SearchedFriendsListFragment searchedfriendslistfragment)
    {
        fragment = searchedfriendslistfragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> pulltorefreshbase)
    {
        String s = fragment.nickname;
        fragment.loadPage(s, 1);
    }
}
