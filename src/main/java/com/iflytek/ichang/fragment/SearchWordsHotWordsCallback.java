/*
 * Fills SearchWordsFragment's hot-word tags from the server reply, keeping at most the first 8
 * keywords. A failed request hides the hot-word area.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.HotWord;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

import java.util.ArrayList;
import java.util.List;

final class SearchWordsHotWordsCallback
    implements UiResultCallback
{
    final SearchWordsFragment fragment;

    SearchWordsHotWordsCallback(SearchWordsFragment searchwordsfragment)
    {
        fragment = searchwordsfragment;
    }

    @Override
    public final void resultUI(VolleyError volleyerror, ApiResponse apiResponse)
    {
        if (apiResponse.result.isSuccess())
        {
            List list = apiResponse.result.getListBody(HotWord.class);
            // A successful but empty reply returns before touching the list or its visibility, so
            // any earlier hot words stay shown.
            if (list == null || list.isEmpty())
                return;
            if (fragment.hotWords == null)
                fragment.hotWords = new ArrayList();
            else
                fragment.hotWords.clear();
            int i;
            // Caps the count at 8: a reply of 12 words shows the first 8, while a reply of 5 shows
            // all 5.
            if (list.size() > 8)
                i = 8;
            else
                i = list.size();
            for (int j = 0; j < i; j++)
                fragment.hotWords.add(((HotWord)list.get(j)).getKeyword());

            fragment.setHotWordsVisible(true);
            fragment.hotTags.setTags(fragment.hotWords, false);
        } else
        {
            fragment.setHotWordsVisible(false);
        }
    }
}
