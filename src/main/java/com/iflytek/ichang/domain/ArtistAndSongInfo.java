package com.iflytek.ichang.domain;

import com.iflytek.ichang.domain.studio.Song;

import java.io.Serializable;

/** A search hit that is either an artist or a song (type), with its picture and, for songs, the song. */
public class ArtistAndSongInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** artist or song. */
    public String type;
    public String name;
    public String poster;
    public Song song;
}
