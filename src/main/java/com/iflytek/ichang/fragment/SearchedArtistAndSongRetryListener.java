/*
 * ActionListener that calls SearchedArtistAndSongFragment.retrySearch, the same call its
 * click-listener counterpart makes for view clicks.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

final class SearchedArtistAndSongRetryListener
    implements ActionListener
{
    final SearchedArtistAndSongFragment fragment;

    SearchedArtistAndSongRetryListener(SearchedArtistAndSongFragment searchedartistandsongfragment)
    {
        fragment = searchedartistandsongfragment;
    }

    @Override
    public final void onAction()
    {
        fragment.retrySearch();
    }
}
