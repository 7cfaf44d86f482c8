/*
 * Merges a page of rank results into SongRankFragment.works and updates the load state and hint
 * view. The body is read as works for the single-singer type, or as songs converted with
 * toWorksInfo for the chorus type; any other type yields an empty page. page advances only for
 * replies not served from cache, so after a cached reply the next request stays on the same page.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.LoadState;

import java.util.ArrayList;
import java.util.List;

final class SongRankResponseListener implements ImmediateResultCallback {
    final SongRankFragment owner;

    SongRankResponseListener(SongRankFragment songRankFragment) {
        this.owner = songRankFragment;
    }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        List arrayList;
        // A no-data reply on page 1 empties the list, even when isSuccess is also true.
        if (apiResponse.body.isNotData() && this.owner.page == 1) {
            this.owner.works.clear();
        }
        if (apiResponse.body.isSuccess()) {
            arrayList = new ArrayList();
            if ("single_singer_type".equals(this.owner.type)) {
                arrayList = apiResponse.body.getListBody(WorksInfo.class);
            } else if ("chorus_type".equals(this.owner.type)) {
                for (Song song : (List<Song>) apiResponse.body.getListBody(Song.class)) {
                    arrayList.add(song.toWorksInfo());
                }
            }
            // Page 1 replaces rather than appends. Because a cached reply does not advance page, a
            // later copy of page 1 also clears instead of duplicating entries.
            if (this.owner.page == 1) {
                this.owner.works.clear();
            }
            if (StringUtils.isNotEmpty(arrayList)) {
                this.owner.works.addAll(arrayList);
            }
            if (!apiResponse.fromCache) {
                this.owner.page++;
            }
            this.owner.loadStateController.onPageLoaded(20, !apiResponse.body.isNotData(), this.owner.page, this.owner.works.size(), null);
        } else if (apiResponse.body.isNotData()) {
            this.owner.loadStateController.onPageLoaded(20, !apiResponse.body.isNotData(), this.owner.page, this.owner.works.size(), null);
        } else if (NetworkUtils.getInstance(this.owner.getHostActivity()).isConnected() && volleyError == null) {
            this.owner.loadStateController.setState(LoadState.error);
        } else {
            this.owner.loadStateController.setState(LoadState.error);
        }
        this.owner.adapter.notifyDataSetChanged();
        // An empty list shows a type-specific hint, or the no-network hint when a transport error
        // came back. It then switches the load state to hint, overriding whatever was set above.
        // Other types leave the hint unchanged.
        if (this.owner.works.size() == 0) {
            if (this.owner.type.equals("single_singer_type")) {
                this.owner.hintView.setState(volleyError != null ? HintState.NO_NETWORK : HintState.NO_SONG_WORKS);
                this.owner.loadStateController.setState(LoadState.hint);
            } else if (this.owner.type.equals("chorus_type")) {
                this.owner.hintView.setState(volleyError != null ? HintState.NO_NETWORK : HintState.NO_SONG_CHORUS_WORKS);
                this.owner.loadStateController.setState(LoadState.hint);
            }
        } else {
            this.owner.hintView.setState(HintState.GONE);
        }
    }
}
