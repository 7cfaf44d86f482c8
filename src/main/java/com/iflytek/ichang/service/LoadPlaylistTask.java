/*
 * Reads the JSON string that PlaylistManager stored under "data" in a background task and, if one
 * is present, replaces the manager's playlist with the parsed SongItem list.
 */
package com.iflytek.ichang.service;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.JsonUtils;

import java.util.List;

final class LoadPlaylistTask extends IChangAsyncTask
{
    final PlaylistManager manager;

    LoadPlaylistTask(PlaylistManager paramPlaylistManager)
    {
        this.manager = paramPlaylistManager;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final Object doInBackground(Object[] params)
    {
        String str = manager.prefs.getString("data", null);
        // When no value is stored, the playlist already in memory is kept.
        if (str != null) {
            PlaylistManager playlistManager = manager;
            List<SongItem> localList = JsonUtils.parseList(str, SongItem.class);
            playlistManager.playlist = localList;
        }
        return null;
    }
}
