/*
 * Item-click listener for SearchedDetailListFragment's list; on each click it reads the fragment's
 * current search mode into a local value.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.AdapterView;

final class SearchedDetailItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final SearchedDetailListFragment fragment;

    SearchedDetailItemClickListener(SearchedDetailListFragment searcheddetaillistfragment)
    {
        fragment = searcheddetaillistfragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        int mode = fragment.searchMode;
    }
}
