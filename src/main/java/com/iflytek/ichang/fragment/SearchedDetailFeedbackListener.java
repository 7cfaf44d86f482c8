/*
 * Click listener that opens the no-song feedback screen from SearchedDetailListFragment's host
 * activity, passed to SuggestionFeedbackActivity.launchNoSong as a Context.
 */
package com.iflytek.ichang.fragment;

import android.content.Context;
import android.view.View;

import com.iflytek.ichang.activity.setting.SuggestionFeedbackActivity;

final class SearchedDetailFeedbackListener
    implements android.view.View.OnClickListener
{
    final SearchedDetailListFragment fragment;

    SearchedDetailFeedbackListener(SearchedDetailListFragment searcheddetaillistfragment)
    {
        fragment = searcheddetaillistfragment;
    }

    @Override
    public final void onClick(View view)
    {
        SuggestionFeedbackActivity.launchNoSong((Context)fragment.getHostActivity());
    }
}
