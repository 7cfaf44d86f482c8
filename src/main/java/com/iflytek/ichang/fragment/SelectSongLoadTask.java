/*
 * Loads one page of the locally stored selected songs on a background thread, then merges it into
 * the owner's list on the main thread. doInBackground counts all stored songs, reads the page
 * given by owner.page newest update first, and attaches the chorus partner's user record to each
 * song that has one. onPostExecute then updates the count label, the load state, the empty hint
 * and the adapter.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.views.HintState;

import java.util.List;

final class SelectSongLoadTask extends IChangAsyncTask {
    private long songCount;
    final SelectSongChildSelected owner;

    private SelectSongLoadTask(SelectSongChildSelected selectSongChildSelected) {
        this.songCount = 0L;
        this.owner = selectSongChildSelected;
    }

    SelectSongLoadTask(SelectSongChildSelected selectSongChildSelected, byte marker) {
        this(selectSongChildSelected);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The total is read on the worker thread and kept in a field so that onPostExecute can
        // show it.
        this.songCount = DatabaseUtils.instance.count(Song.class, null, null);
        List list = DatabaseUtils.instance.queryPage(Song.class, "updateTime desc", this.owner.page);
        if (StringUtils.isNotEmpty(list)) {
            for (Song song : (List<Song>) list) {
                // Only positive chorusUid values are looked up; other songs keep whatever cUser
                // they had.
                if (song.chorusUid > 0) {
                    song.cUser = (BaseUserInfo) DatabaseUtils.instance.findById(BaseUserInfo.class, Integer.valueOf(song.chorusUid));
                }
            }
        }
        return list;
    }

    @Override
    protected final void onPostExecute(Object result) {
        List<Song> list = (List) result;
        super.onPostExecute(list);
        // A zero total clears the label instead of showing a count of zero.
        if (this.songCount == 0) {
            this.owner.countText.setText("");
        } else {
            this.owner.countText.setText(String.format("已点%1$d首歌曲", new Object[]{Long.valueOf(this.songCount)}));
        }
        this.owner.loading = false;
        // Page 1 replaces the list, and it is cleared even when the new page comes back empty.
        if (this.owner.page == 1) {
            this.owner.selectedSongs.clear();
        }
        if (list == null || list.size() <= 0) {
            this.owner.loader.setState(LoadState.hint);
        } else {
            this.owner.selectedSongs.addAll(list);
            // The load is marked complete only when the merged list holds exactly 30 songs; any
            // other size, for example 20 or 45, keeps the hint state.
            if (this.owner.selectedSongs.size() == 30) {
                this.owner.loader.setState(LoadState.complete);
            } else {
                this.owner.loader.setState(LoadState.hint);
            }
            SelectSongChildSelected selectSongChildSelected = this.owner;
            // page advances only after a non-empty result, so the next load after an empty page
            // asks for the same page again.
            selectSongChildSelected.page++;
        }
        // The empty hint and list visibility follow the size of the whole merged list, not just
        // this page.
        if (this.owner.selectedSongs.size() == 0) {
            this.owner.hintView.showHint(2130838100, "你最近演唱的歌曲会在这里显示哦~");
            this.owner.listView.setVisibility(8);
        } else {
            this.owner.hintView.setState(HintState.GONE);
            this.owner.listView.setVisibility(0);
        }
        this.owner.adapter.notifyDataSetChanged();
    }
}
