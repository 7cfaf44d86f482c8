/*
 * ActionListener that reloads SearchedDetailListFragment with its current keyword and hotSearch
 * value, and skips the reload when the keyword is null.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

final class SearchedDetailRetryListener
    implements ActionListener
{
    final SearchedDetailListFragment fragment;

    SearchedDetailRetryListener(SearchedDetailListFragment searcheddetaillistfragment)
    {
        fragment = searcheddetaillistfragment;
    }

    @Override
    public final void onAction()
    {
        if (fragment.keyword != null)
            fragment.loadPage(fragment.keyword, fragment.hotSearch);
    }
}
