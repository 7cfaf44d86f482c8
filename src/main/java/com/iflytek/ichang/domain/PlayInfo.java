package com.iflytek.ichang.domain;

import java.io.Serializable;

/** What the music player plays: the work's id, the address of its sound or video and the work itself. */
public class PlayInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The player keeps one row, the last played: it is always row 1. */
    public int id = 1;
    public String uuid;
    public String musicPath;
    public boolean isMV;
    /** The object played, a WorksInfo for works. */
    public Object bindData;

    /** MVs play their video address, other works their MP3. */
    public static PlayInfo createPlayInfo(boolean isMV, WorksInfo works) {
        PlayInfo info = new PlayInfo();
        info.uuid = works.uuid;
        info.isMV = isMV;
        info.musicPath = isMV ? works.url : works.getMp3();
        info.bindData = works;
        return info;
    }
}
