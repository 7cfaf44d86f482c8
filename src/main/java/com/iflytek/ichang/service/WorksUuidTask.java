package com.iflytek.ichang.service;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.PopularityRankOfCountry;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.items.WorksGridInfo;
import com.iflytek.ichang.items.WorksRowInfo;
import com.iflytek.ichang.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Flattens a mixed list into one playlist, keeping the input order, each work once. Null entries and types not
 * listed below add nothing.
 */
final class WorksUuidTask extends IChangAsyncTask {

    final List items;

    @Override
    protected final Object doInBackground(Object aobj[]) {
        List<SongItem> list;
        list = new ArrayList<SongItem>();
        for (Object obj : items) {
            if (obj == null) {
                continue;
            }
            if (obj instanceof WorksRowInfo) {
                WorksRowInfo row = (WorksRowInfo) obj;
                // A row whose works fail the isNotEmpty check adds nothing.
                if (StringUtils.isNotEmpty(row.works)) {
                    for (WorksInfo worksinfo : row.works) {
                        list.add(new SongItem(worksinfo.uuid));
                    }
                }
            } else if (obj instanceof PopularityRankOfCountry) {
                // Every entry of the rank's datas is added, in order.
                for (WorksInfo worksinfo : ((PopularityRankOfCountry) obj).datas) {
                    list.add(new SongItem(worksinfo.uuid));
                }
            } else if (obj instanceof WorksGridInfo) {
                WorksInfo worksinfo = (WorksInfo) obj;
                list.add(new SongItem(worksinfo.uuid));
            } else if (obj instanceof WorksInfo) {
                WorksInfo worksinfo = (WorksInfo) obj;
                list.add(new SongItem(worksinfo.uuid));
            }
        }

        // A work shown in several sections (the home list's picks, country rank and day's hits) is
        // kept once, at its first place: next and previous look a work up by its first place.
        Set<String> seen = new HashSet<String>();
        for (Iterator<SongItem> it = list.iterator(); it.hasNext();) {
            if (!seen.add(it.next().uuid)) {
                it.remove();
            }
        }
        MusicPlayer.getInstance().savePlaylist(list);
        return null;
    }

    WorksUuidTask(List list) {
        super();
        items = list;
    }
}
