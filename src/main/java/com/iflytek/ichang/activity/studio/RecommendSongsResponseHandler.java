package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

/**
 * A page of recommended songs for {@link ListRecommendSongActivity}: page 1 replaces the list, later pages
 * append; the last page sets page to -1.
 */
final class RecommendSongsResponseHandler implements UiResultCallback {

    final ListRecommendSongActivity activity;

    RecommendSongsResponseHandler(ListRecommendSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        activity.pullListView.onRefreshComplete();
        if (response != null && response.result != null && response.result.isSuccess()) {
            List<Song> list = response.result.getListBody(Song.class);
            if (activity.page == 1) {
                activity.songs.clear();
            }
            if (list != null) {
                ListRecommendSongActivity.markSelectedSongs(list);
                activity.songs.addAll(list);
            }
            boolean more = !response.isEnd && list != null && !list.isEmpty();
            activity.page = more ? activity.page + 1 : -1;
            activity.songAdapter.notifyDataSetChanged();
            activity.listController.update(more, activity.page, activity.songs.size(), null);
        } else if (response != null && response.result != null && response.result.isNotData()) {
            activity.page = -1;
            activity.listController.update(false, activity.page, activity.songs.size(), null);
        } else {
            activity.listController.setState(LoadState.error);
        }
    }
}
