/*
 * Holds MusicPlayer's playlist of SongItem entries and persists it as JSON under "data" in the
 * "song_menu" preferences. Next and previous lookups find the entry by uuid and wrap around at
 * either end. refreshCurrentSongDetail decides what comes next after playback stops: with one song
 * it replays the last PlayInfo, and with several it requests details of the song after the current
 * one and lets WorksInfoCallback play it.
 */
package com.iflytek.ichang.service;

import android.content.SharedPreferences;

import com.iflytek.ichang.domain.PlayInfo;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistManager
{
    /**
     * Read by WorksInfoCallback to reach playWorks.
     */
    MusicPlayer player;
    /**
     * Replaced by LoadPlaylistTask and setPlaylist, and set to null by a next or previous lookup
     * whose uuid is not in the list.
     */
    List<SongItem> playlist;
    private PlayInfo currentPlayInfo;
    SharedPreferences prefs;
    
    public PlaylistManager(MusicPlayer player)
    {
        this.player = player;
        playlist = new ArrayList<SongItem>();
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = IchangApplication.getInstance().getSharedPreferences("song_menu", 0);
    }
    
    public final void setPlaylist(List<SongItem> playlist)
    {
        this.playlist = playlist;
        // A non-empty list is stored as fastjson JSON; an empty or null list stores an empty
        // string. commit writes synchronously.
        if (StringUtils.isNotEmpty(playlist))
        {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("data", com.alibaba.fastjson.JSON.toJSON(playlist).toString());
            edit.commit();
        }
        else
        {
            SharedPreferences.Editor edit2 = prefs.edit();
            edit2.putString("data", "");
            edit2.commit();
        }
    }
    
    public final void setCurrentPlayInfo(PlayInfo currentPlayInfo)
    {
        // Compares references only; an equal but different PlayInfo object still replaces the
        // field.
        if (this.currentPlayInfo != currentPlayInfo)
        {
            this.currentPlayInfo = currentPlayInfo;
        }
    }
    
    public final SongItem getNextSong(String uuid)
    {
        // Returns null for a null uuid, an empty list or a single entry. Example: with [a, b, c],
        // uuid b gives c and uuid c wraps to a.
        if ((uuid != null) && (!StringUtils.isEmpty(playlist)) && (playlist.size() != 1))
        {
            int size = playlist.size();
            for (int i = 0; i < size; i++)
            {
                SongItem songItem = playlist.get(i);
                if (uuid.equals(songItem.uuid))
                {
                    if (i + 1 < size)
                    {
                        return playlist.get(i + 1);
                    }
                    return playlist.get(0);
                }
            }
            // A uuid missing from the list sets the playlist to null, so later lookups return null
            // until a playlist is set again.
            playlist = null;
            return null;
        }
        return null;
    }
    
    public final SongItem getPreviousSong(String uuid)
    {
        if ((uuid != null) && (!StringUtils.isEmpty(playlist)) && (playlist.size() != 1))
        {
            int size = playlist.size();
            for (int i = 0; i < size; i++)
            {
                SongItem songItem = playlist.get(i);
                if (uuid.equals(songItem.uuid))
                {
                    // Example: with [a, b, c], uuid b gives a and uuid a wraps to c.
                    if (i - 1 >= 0)
                    {
                        return playlist.get(i - 1);
                    }
                    return playlist.get(size - 1);
                }
            }
            playlist = null;
            return null;
        }
        return null;
    }
    
    public final void refreshCurrentSongDetail()
    {
        boolean needReload = false;
        if (playlist != null && playlist.size() != 0)
        {
            // With one song, the stored last PlayInfo is replayed, but only when no player is
            // ready.
            if (playlist.size() == 1)
            {
                PlayInfo playInfo = MusicPlayer.getLastPlayInfo();
                if (playInfo != null && !MusicPlayer.getInstance().isPlayerReady())
                {
                    MusicPlayer.getInstance().play(playInfo);
                }
            }
            else
            {
                needReload = true;
            }
        }
        
        // currentPlayInfo comes from MusicPlayer.playWithListener; without it there is no position
        // to advance from.
        if (needReload && currentPlayInfo != null)
        {
            SongItem nextSongItem = getNextSong(currentPlayInfo.uuid);
            if (nextSongItem != null)
            {
                // Encrypted "showMVDetail" request for the next song; WorksInfoCallback passes the
                // returned WorksInfo to playWorks.
                ApiRequest apiRequest = new ApiRequest("showMVDetail");
                apiRequest.putString("uuid", nextSongItem.uuid);
                apiRequest.putString("backTag", "backMediaManager");
                apiRequest.setEncrypted(true);
                HttpRequestManager.sendRequest(IchangApplication.getInstance(), apiRequest, new WorksInfoCallback(this));
            }
        }
    }
}
