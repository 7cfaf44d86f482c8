/*
 * Handles the "showMVDetail" response requested by PlaylistManager.refreshCurrentSongDetail: a
 * successful body is parsed as WorksInfo and passed to MusicPlayer.playWorks, which plays it.
 * Network errors and unsuccessful results are ignored, so nothing new starts.
 */
package com.iflytek.ichang.service;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

final class WorksInfoCallback implements UiResultCallback
{
    final PlaylistManager manager;

    WorksInfoCallback(PlaylistManager paramPlaylistManager)
    {
        this.manager = paramPlaylistManager;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse retInfo)
    {
        if (error == null)
        {
            if (!retInfo.result.isSuccess()) {
                return;
            }
            WorksInfo work = retInfo.result.getBody(WorksInfo.class);
            MusicPlayer player = manager.player;
            player.playWorks(work);
        }
    }
}
