package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * "Delete" of {@link DownloadedActivity}'s edit bar: deletes the chosen songs.
 */
final class DownloadedDeleteLayoutListener implements View.OnClickListener {

    final DownloadedActivity activity;

    DownloadedDeleteLayoutListener(DownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        List<Song> chosen = new ArrayList<Song>();
        for (Song song : activity.songs) {
            if (song.isChoose) {
                chosen.add(song);
            }
        }
        if (chosen.isEmpty()) {
            ToastUtils.showToast("请选择要删除的歌曲");
            return;
        }
        new DeleteSongTask(activity).execute(chosen.toArray(new Song[chosen.size()]));
    }
}
