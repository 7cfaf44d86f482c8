package com.iflytek.ichang.domain.mv;

import com.iflytek.ichang.downloads.DownloadItem;
import com.iflytek.ihou.chang.app.CachePaths;

import java.io.Serializable;

/** An MV template: a video backing with room for a number of pictures, downloaded before use. */
public class Template implements Serializable, DownloadItem {

    private static final long serialVersionUID = 1L;

    private String uuid;
    private String name;
    private String poster;
    /** Preview video address. */
    private String playUrl;
    /** Address of the template video to download. */
    private String url;
    private int picNum;
    /** The shortest song, in seconds, the template fits. */
    private int seconds;
    private int gold;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The gold an MV with this template costs. */
    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getPicNum() {
        return picNum;
    }

    public void setPicNum(int picNum) {
        this.picNum = picNum;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getDownloadPriority() {
        return 2;
    }

    /** The id, so a deleted download finds the row it belongs to. */
    public String getDownloadKey() {
        return uuid;
    }

    public String getDownloadUrl() {
        return url;
    }

    /** Kept in a folder of its own under the template folder. */
    public String getDownloadFilePath() {
        return CachePaths.templateDir + uuid + "/" + uuid + ".mp4";
    }

    /** Download type 2: a template (its row goes when the download is deleted). */
    public int getDownloadType() {
        return 2;
    }
}
