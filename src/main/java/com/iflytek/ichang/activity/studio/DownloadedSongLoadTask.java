package com.iflytek.ichang.activity.studio;

import android.os.AsyncTask;

import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.DatabaseUtils;

import java.util.List;

/**
 * Reads one page of downloaded songs from the database (newest first) for {@link DownloadedActivity}.
 */
final class DownloadedSongLoadTask extends AsyncTask<Void, Void, List<Song>> {

    private static final int PAGE_SIZE = 20;

    final DownloadedActivity activity;

    DownloadedSongLoadTask(DownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<Song> doInBackground(Void... params) {
        List<Song> list = DatabaseUtils.instance.queryPage(Song.class, "updateTime desc", activity.page);
        DownloadedActivity.restoreSelection(list);
        return list;
    }

    @Override
    protected void onPostExecute(List<Song> list) {
        if (activity.page == 1) {
            activity.songs.clear();
            activity.songMap.clear();
        }
        for (Song song : list) {
            if (!activity.songMap.containsKey(song.uuid)) {
                activity.songMap.put(song.uuid, song);
                activity.songs.add(song);
            }
        }
        activity.songAdapter.notifyDataSetChanged();
        activity.listController.update(list.size() >= PAGE_SIZE, activity.page, activity.songs.size(), "还没有下载伴奏");
        activity.rightButton.setVisibility(activity.songs.isEmpty() ? android.view.View.GONE : android.view.View.VISIBLE);
        activity.loading = false;
    }
}
