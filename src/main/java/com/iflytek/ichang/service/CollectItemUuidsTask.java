package com.iflytek.ichang.service;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.items.WorksRowInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the playlist from a list of works rows: every works of every row, in order. Plain works
 * entries are taken as they are; other entries add nothing.
 */
final class CollectItemUuidsTask extends IChangAsyncTask {
    final List items;

    CollectItemUuidsTask(List list) {
        items = list;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        List<SongItem> list = new ArrayList<SongItem>();
        for (Object obj : items) {
            if (obj instanceof WorksRowInfo) {
                WorksRowInfo row = (WorksRowInfo) obj;
                if (row.works != null) {
                    for (WorksInfo works : row.works) {
                        list.add(new SongItem(works.uuid));
                    }
                }
            } else if (obj instanceof WorksInfo) {
                list.add(new SongItem(((WorksInfo) obj).uuid));
            }
        }
        MusicPlayer.getInstance().savePlaylist(list);
        return null;
    }
}
