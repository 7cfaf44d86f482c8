/*
 * Pull-to-refresh handler that resets SelectSongChildFragment to page 1 before calling loadSongs,
 * so loading starts from the first page.
 */
package com.iflytek.ichang.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class SelectSongRefreshListener
    implements PullToRefreshBase.OnRefreshListener
{
    final SelectSongChildFragment fragment;

    SelectSongRefreshListener(SelectSongChildFragment selectsongchildfragment)
    {
        fragment = selectsongchildfragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase pulltorefreshbase)
    {
        fragment.page = 1;
        fragment.loadSongs();
    }
}
