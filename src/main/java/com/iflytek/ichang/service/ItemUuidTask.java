/*
 * Turns a feed list into a playlist from the uuids of ranked and joined-chorus works, then saves
 * it through MusicPlayer.
 */
package com.iflytek.ichang.service;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.items.RankedWorksInfo;
import com.iflytek.ichang.items.JoinedChorusWorksInfo;

import java.util.ArrayList;
import java.util.List;

final class ItemUuidTask extends IChangAsyncTask {

    final List items;

    @Override
    protected final Object doInBackground(Object aobj[]) {
        List<SongItem> list = new ArrayList<SongItem>();
        Object obj;
        // Other element types are skipped; input order and duplicates are kept, so a work listed
        // twice appears twice.
        for(Object obj1 : items){
            if(obj1 instanceof RankedWorksInfo) {
                obj =   (RankedWorksInfo)obj1;
                list.add(new SongItem(((RankedWorksInfo) (obj)).uuid));
            } else if(obj1 instanceof JoinedChorusWorksInfo) {
                obj =   (JoinedChorusWorksInfo)obj1;
                list.add(new SongItem(((JoinedChorusWorksInfo) (obj)).uuid));
            }
        }

        // An empty result, e.g. from a list with no matching entries, is still passed to
        // savePlaylist.
        MusicPlayer.getInstance().savePlaylist(list);
        return null;
    }

    ItemUuidTask(List list) {
        super();
        items = list;
    }
}
