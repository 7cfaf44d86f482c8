/*
 * Click listener that opens the no-song feedback screen from SearchedArtistAndSongFragment's host
 * activity, which is cast to a Context for SuggestionFeedbackActivity.launchNoSong.
 */
package com.iflytek.ichang.fragment;

import android.content.Context;
import android.view.View;

import com.iflytek.ichang.activity.setting.SuggestionFeedbackActivity;

final class SearchedArtistAndSongFeedbackListener
    implements android.view.View.OnClickListener
{
    final SearchedArtistAndSongFragment fragment;

    SearchedArtistAndSongFeedbackListener(SearchedArtistAndSongFragment searchedartistandsongfragment)
    {
        fragment = searchedartistandsongfragment;
    }

    @Override
    public final void onClick(View view)
    {
        SuggestionFeedbackActivity.launchNoSong((Context)fragment.getHostActivity());
    }
}
