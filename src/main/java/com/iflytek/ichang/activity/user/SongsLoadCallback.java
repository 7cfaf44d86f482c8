package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.HintItemInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

/**
 * Applies one page of the songs tab to PersonCenterActivity (the request tag is the refresh flag), then
 * updates the state view and adapter only while that tab is showing.
 */
final class SongsLoadCallback implements UiResultCallback {
    final PersonCenterActivity activity;

    SongsLoadCallback(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        PersonCenterActivity.clearSongsLoading(this.activity);
        if (Boolean.TRUE.equals(apiResponse.reset)) {
            this.activity.songList.clear();
        }
        if (apiResponse.response.isSuccess()) {
            this.activity.songsPage++;
            List<Song> list = apiResponse.response.getListBody(Song.class);
            if (list != null) {
                this.activity.songList.addAll(list);
            }
        }
        if (this.activity.tabIndex == 2) {
            if (volleyError != null) {
                this.activity.stateView.setState(LoadState.error);
            } else if (this.activity.songList.size() == 0) {
                this.activity.songList.add(new HintItemInfo(2130838093, "还没有歌曲哦~"));
                this.activity.stateView.setState(LoadState.hint, "暂无歌曲!!");
            } else {
                this.activity.stateView.updatePageState(!apiResponse.response.isNotData(), this.activity.songsPage, this.activity.songList.size(), null);
            }
            this.activity.songAdapter.notifyDataSetChanged();
        }
    }
}
