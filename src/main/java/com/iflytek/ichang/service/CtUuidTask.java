/*
 * Builds a playlist from a mixed row list by taking the uuid of each works row, then saves it
 * through MusicPlayer.
 */
package com.iflytek.ichang.service;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.items.WorksItemData;

import java.util.ArrayList;
import java.util.List;

final class CtUuidTask extends IChangAsyncTask {

    final List items;

    @Override
    protected final Object doInBackground(Object aobj[]) {
        List<SongItem> list = new ArrayList<SongItem>();
        for(Object obj: items){
            if(!(obj instanceof WorksItemData)) {
                continue;
            }
            WorksItemData data = (WorksItemData) obj;
            // Rows with showTitle set and rows without works add nothing; the remaining rows keep
            // their order.
            if(!data.showTitle && data.works != null)
                list.add(new SongItem(data.works.uuid));
        }

        MusicPlayer.getInstance().savePlaylist(list);
        return null;
    }

    CtUuidTask(List list) {
        super();
        items = list;
    }
}
