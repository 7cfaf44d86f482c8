package com.iflytek.ichang.service;

/**
 * One entry of MusicPlayer's playlist: the uuid of a works. Saved as JSON with the playlist.
 */
public class SongItem {
    public String uuid;

    public SongItem() {
    }

    public SongItem(String uuid) {
        this.uuid = uuid;
    }
}
