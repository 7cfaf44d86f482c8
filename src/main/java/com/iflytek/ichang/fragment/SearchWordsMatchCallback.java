/*
 * Applies keyword-suggestion results to SearchWordsMatchFragment's adapter and ignores replies for
 * a keyword that is no longer current.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.MatchedWord;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

import java.util.List;

final class SearchWordsMatchCallback
    implements UiResultCallback
{
    final SearchWordsMatchFragment fragment;

    SearchWordsMatchCallback(SearchWordsMatchFragment searchwordsmatchfragment)
    {
        fragment = searchwordsmatchfragment;
    }

    @Override
    public final void resultUI(VolleyError volleyerror, ApiResponse apiResponse)
    {
        // The reply tag carries the keyword the request was sent for, and a mismatch drops the
        // reply; a null current keyword accepts any reply. Failures other than no-data leave the
        // suggestions unchanged.
        if (fragment.keyword == null || fragment.keyword.equals(apiResponse.tag))
        {
            if (apiResponse.result.isSuccess())
            {
                List list = apiResponse.result.getListBody(MatchedWord.class);
                fragment.matchAdapter.setItems(list);
            } else
            if (apiResponse.result.isNotData())
                fragment.matchAdapter.clear();
            return;
        } else
        {
            return;
        }
    }
}
