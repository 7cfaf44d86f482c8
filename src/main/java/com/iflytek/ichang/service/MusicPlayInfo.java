package com.iflytek.ichang.service;

import com.iflytek.ichang.domain.PlayInfo;

/**
 * Play info of a local music file: the works uuid and the path of its audio.
 */
public class MusicPlayInfo extends PlayInfo {
    public MusicPlayInfo(String uuid, String musicPath) {
        this.uuid = uuid;
        this.musicPath = musicPath;
    }
}
