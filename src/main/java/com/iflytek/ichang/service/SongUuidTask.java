/*
 * Builds a playlist from the uuid of every Song in the list and saves it through MusicPlayer.
 */
package com.iflytek.ichang.service;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.studio.Song;

import java.util.ArrayList;
import java.util.List;

final class SongUuidTask extends IChangAsyncTask {

    final List items;

    @Override
    protected final Object doInBackground(Object aobj[]) {
        List<SongItem> list = new ArrayList<SongItem>();
        Object obj ;
        // Non-Song entries are skipped; order and duplicates are kept.
        for(Object obj1 : items){
            if(obj1 instanceof Song) {
                obj =   (Song)obj1;
                list.add(new SongItem(((Song) (obj)).uuid));
            }
        }

        MusicPlayer.getInstance().savePlaylist(list);
        return null;
    }

    SongUuidTask(List list) {
        super();
        items = list;
    }
}
