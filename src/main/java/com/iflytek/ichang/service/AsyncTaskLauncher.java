/*
 * Static entry points that each start one task to turn a list of row objects into a playlist of
 * uuids for MusicPlayer; the method is chosen by the element types the list holds.
 */
package com.iflytek.ichang.service;

import java.util.List;

public final class AsyncTaskLauncher {

    public static void collectItemUuids(List<?> list) {
        if (list != null) {
            (new CollectItemUuidsTask(list)).execute(new Void[0]);
        }
    }

    /**
     * CtUuidTask reads only WorksItemData rows.
     */
    public static void collectCtUuids(List<?> list) {
        if (list != null) {
            (new CtUuidTask(list)).execute(new Void[0]);
        }
    }

    public static void collectRankUuids(List<?> list) {
        if (list != null) {
            (new CollectRankUuidsTask(list)).execute(new Void[0]);
        }
    }


    public static void collectWorksUuids(List<?> list) {
        (new WorksUuidTask(list)).execute(new Void[0]);
    }

    /**
     * SongUuidTask reads only Song entries.
     */
    public static void collectSongUuids(List<?> list) {
        if (list != null) {
            (new SongUuidTask(list)).execute(new Void[0]);
        }
    }

    /**
     * Handled by ItemUuidTask, which reads RankedWorksInfo and JoinedChorusWorksInfo entries.
     */
    public static void collectFeedUuids(List<?> list) {
        if (list != null) {
            (new ItemUuidTask(list)).execute(new Void[0]);
        }
    }
}
