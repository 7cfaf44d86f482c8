/*
 * Applies one page of the song list reply. allResults keeps every song loaded so far, while
 * searchResults is cut to the first 10 for display. The page counter advances until the reply
 * marks the end, and the adapter is notified after every reply.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

final class SongListResultCallback implements ImmediateResultCallback {
    final SelectSongActivity activity;

    SongListResultCallback(SelectSongActivity activity) { this.activity = activity; }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse fromJson) {
        // A no-data reply on page 1 empties both lists, so stale songs do not stay on screen.
        if (fromJson.result.isNotData() && activity.page == 1) {
            activity.searchResults.clear();
            activity.allResults.clear();
        }

        if (fromJson.result.isSuccess()) {
            List<Song> songList = (List<Song>) fromJson.result.getListBody(Song.class);
            // Page 1 replaces the lists; later pages append to them.
            if (activity.page == 1) {
                activity.searchResults.clear();
                activity.allResults.clear();
            }
            if (songList != null) {
                if (4 == activity.mode) {
                    SelectSongActivity.preprocessSongs(songList);
                }
                activity.searchResults.addAll(songList);
                activity.allResults.addAll(songList);
            }
            if (!fromJson.isEnd) {
                activity.page++;
            }
            // Counts before trimming. For example, 25 songs leave allResults at 25, set the
            // complete state labelled 查看全部, and then cut searchResults to 10.
            if (activity.searchResults.size() > 10) {
                activity.listController.setState(LoadState.complete, "查看全部");
            } else {
                activity.listController.setState(LoadState.hint);
            }

            // Removes from the end down to index 10, so the lower indices stay valid during the
            // removal.
            for (int i = activity.searchResults.size() - 1; i > 9; i--) {
                activity.searchResults.remove(i);
            }
        } else {
            if (fromJson.result.isNotData()) {
                SelectSongActivity.showEmptyState(activity);
                // The hasMore argument is false here, because this branch is reached only when
                // isNotData is true.
                activity.listController.setPageState(20, !fromJson.result.isNotData(), activity.page, activity.searchResults.size(), null);
            } else {
                boolean isNetworkConnected = NetworkUtils.getInstance(activity.context).isConnected();
                activity.listController.setState(LoadState.error);
            }
        }
        activity.adapter.notifyDataSetChanged();
    }
}
