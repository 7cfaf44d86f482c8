package com.iflytek.ichang.activity;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.DatabaseUtils;

import java.util.List;

final class EditLocalSongRefreshTask extends IChangAsyncTask {
    final EditLocalSongActivity activity;

    EditLocalSongRefreshTask(EditLocalSongActivity editLocalSongActivity) {
        super();
        this.activity = editLocalSongActivity;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        // Loads every Song, newest updateTime first.
        return DatabaseUtils.helper.query(Song.class, null, null, "updateTime desc", null);
    }

    @Override
    protected final void onPostExecute(Object result) {
        List<Song> songList = (List) result;
        // items is cleared even when the query returns null or an empty list, and the list then
        // shows nothing. the selection state is updated before the count.
        this.activity.items.clear();
        if (!(songList == null || songList.size() <= 0)) {
            this.activity.items.addAll(songList);
        }
        this.activity.adapter.notifyDataSetChanged();
        this.activity.updateSelectionState(this.activity.selectedItems.size(), this.activity.items.size());
        this.activity.updateCountText();
    }
}
