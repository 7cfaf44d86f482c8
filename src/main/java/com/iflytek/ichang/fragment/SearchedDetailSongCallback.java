/*
 * Appends one page of Song results to SearchedDetailListFragment, but only if the reply's keyword
 * is still the fragment's current one. After appending it moves to the next page and passes the
 * adapter count to the page loader. Failures go to onLoadFailed.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

import java.util.List;

final class SearchedDetailSongCallback
    implements UiResultCallback
{
    final SearchedDetailListFragment fragment;
    /**
     * The keyword this request was sent for; a reply is used only while it equals
     * fragment.keyword, or when that is null.
     */
    final String keyword;

    SearchedDetailSongCallback(SearchedDetailListFragment searcheddetaillistfragment, String s)
    {
        fragment = searcheddetaillistfragment;
        keyword = s;
    }

    @Override
    public final void resultUI(VolleyError volleyerror, ApiResponse apiResponse)
    {
        if (fragment.keyword == null || fragment.keyword.equals(keyword))
        {
            if (apiResponse.result.isSuccess())
            {
                List list = apiResponse.result.getListBody(Song.class);
                fragment.items.addAll(list);
                fragment.adapter.notifyDataSetChanged();
                // The page is bumped only on success, e.g. from 3 to 4, so a failed load leaves it
                // as it was.
                fragment.page = fragment.page + 1;
                fragment.pageLoader.onPageLoaded(true, fragment.page, fragment.adapter.getCount(), null);
            } else
            {
                fragment.onLoadFailed(volleyerror, apiResponse);
            }
            return;
        } else
        {
            return;
        }
    }
}
