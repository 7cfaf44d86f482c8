/*
 * Applies one page of artist-and-song search results to SearchedArtistAndSongFragment. Page 1
 * replaces the list and later pages append to it. An empty reply shows a no-result hint on page 1
 * or marks the footer finished on later pages. Any other failure gives failure feedback and sets
 * the footer to finished with a failure message.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.ArtistAndSongInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

final class SearchedArtistAndSongCallback
    implements UiResultCallback
{
    final SearchedArtistAndSongFragment fragment;

    SearchedArtistAndSongCallback(SearchedArtistAndSongFragment searchedartistandsongfragment)
    {
        fragment = searchedartistandsongfragment;
    }

    @Override
    public final void resultUI(VolleyError volleyerror, ApiResponse apiResponse)
    {
        if (apiResponse.result.isSuccess())
        {
            List list = apiResponse.result.getListBody(ArtistAndSongInfo.class);
            if (fragment.page == 1)
                fragment.adapter.setItems(list);
            else
                fragment.adapter.addItems(list);
            fragment.notifyLoaded();
        } else
        if (apiResponse.result.isNotData())
        {
            if (fragment.page == 1)
            {
                fragment.adapter.clearItems();
                fragment.hintView.show(HintState.NO_SONG_ARTIST_SEARCH_RESULT);
            } else
            {
                fragment.pageLoader.setState(LoadState.complete, "\u5DF2\u7ECF\u5230\u5E95\u4E86");
            }
        } else
        {
            ViewUtils.onRequestFailed();
            fragment.pageLoader.setState(LoadState.complete, "\u8BF7\u6C42\u5931\u8D25");
        }
        // Runs after every branch, so the list redraws whatever the outcome.
        fragment.adapter.notifyDataSetChanged();
    }
}
