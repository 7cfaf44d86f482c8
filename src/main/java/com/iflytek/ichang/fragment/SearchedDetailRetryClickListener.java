/*
 * View click listener that reloads SearchedDetailListFragment with its current keyword and
 * hotSearch value, and skips the reload while the keyword is null.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class SearchedDetailRetryClickListener
    implements android.view.View.OnClickListener
{
    final SearchedDetailListFragment fragment;

    SearchedDetailRetryClickListener(SearchedDetailListFragment searcheddetaillistfragment)
    {
        fragment = searcheddetaillistfragment;
    }

    @Override
    public final void onClick(View view)
    {
        if (fragment.keyword != null)
            fragment.loadPage(fragment.keyword, fragment.hotSearch);
    }
}
