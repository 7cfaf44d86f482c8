package com.iflytek.ichang.service;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.WorksInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the playlist from a ranked list of works, in rank order; other entries add nothing.
 */
final class CollectRankUuidsTask extends IChangAsyncTask {
    final List items;

    CollectRankUuidsTask(List list) {
        items = list;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        List<SongItem> list = new ArrayList<SongItem>();
        for (Object obj : items) {
            if (obj instanceof WorksInfo) {
                list.add(new SongItem(((WorksInfo) obj).uuid));
            }
        }
        MusicPlayer.getInstance().savePlaylist(list);
        return null;
    }
}
