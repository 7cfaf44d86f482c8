/*
 * View click listener that calls SearchedArtistAndSongFragment.retrySearch;
 * SearchedArtistAndSongRetryListener makes the same call from ActionListener events.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class SearchedArtistAndSongRetryClickListener
    implements android.view.View.OnClickListener
{
    final SearchedArtistAndSongFragment fragment;

    SearchedArtistAndSongRetryClickListener(SearchedArtistAndSongFragment searchedartistandsongfragment)
    {
        fragment = searchedartistandsongfragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.retrySearch();
    }
}
