package com.iflytek.ichang.domain;

import com.iflytek.ichang.domain.studio.Song;

import java.io.Serializable;
import java.util.List;

/** The songs of a KTV room and their total count. */
public class KRoomSongs implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<Song> songs;
    public int total;

    public boolean isEmpty() {
        return songs == null || songs.isEmpty();
    }
}
