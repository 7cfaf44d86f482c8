package com.iflytek.ichang.activity.studio;

import android.os.AsyncTask;

import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ihou.chang.app.IchangApplication;

/**
 * Deletes downloaded songs (records and files) off the UI thread, then refreshes {@link DownloadedActivity}.
 */
final class DeleteSongTask extends AsyncTask<Song, Void, Integer> {

    final DownloadedActivity activity;

    DeleteSongTask(DownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Integer doInBackground(Song... songs) {
        int count = 0;
        for (Song song : songs) {
            if (DownloadedActivity.removeSong(activity, song)) {
                IchangApplication.getInstance().removeSong(song.uuid);
                activity.songMap.remove(song.uuid);
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onPostExecute(Integer count) {
        activity.dismissDialog();
        activity.songAdapter.notifyDataSetChanged();
        activity.listController.update(false, activity.page, activity.songs.size(), "还没有下载伴奏");
        activity.updateDeleteButton();
        if (activity.songs.isEmpty() && activity.editing) {
            activity.rightButton.performClick();
        }
    }
}
