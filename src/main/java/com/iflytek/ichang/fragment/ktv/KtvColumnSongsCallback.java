package com.iflytek.ichang.fragment.ktv;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.ktv.KtvSongResourceEntity;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

/**
 * One page (20) of a theme list's songs, appended; a short or empty page is the last one.
 */
final class KtvColumnSongsCallback implements UiResultCallback {
    final KtvColumnDetailFragment fragment;

    KtvColumnSongsCallback(KtvColumnDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        fragment.hideLoading();
        if (error == null && response.result.isSuccess()) {
            List<KtvSongResourceEntity> list = response.result.getListBody(KtvSongResourceEntity.class);
            fragment.songs.addAll(list);
            fragment.songAdapter.notifyDataSetChanged();
            boolean more = list.size() >= 20;
            if (more) {
                fragment.pageIndex++;
            } else {
                KtvColumnDetailFragment.setNoMorePages(fragment);
            }
            fragment.pageLoader.finishLoad(more, fragment.pageIndex, fragment.songs.size(), null);
        } else if (error == null && response.result.isNotData()) {
            KtvColumnDetailFragment.setNoMorePages(fragment);
            fragment.pageLoader.finishLoad(false, fragment.pageIndex, fragment.songs.size(), null);
        } else {
            fragment.pageLoader.setState(LoadState.error);
        }
    }
}
