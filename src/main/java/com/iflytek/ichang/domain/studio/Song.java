package com.iflytek.ichang.domain.studio;

import com.alibaba.fastjson.JSON;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.VideoInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.downloads.DownloadItem;
import com.iflytek.ihou.chang.app.CachePaths;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A song to sing: its accompaniment, lyrics and, for a chorus half, the user who sang the other part. */
public class Song implements Serializable, DownloadItem {

    private static final long serialVersionUID = 1L;

    public String uuid;
    public String name;
    /** JSON array of artist names. */
    public String artist;
    public String type;
    public String source;
    public String scoreType;
    public String irc;
    /** Accompaniment address. */
    public String mp3;
    public String poster;
    public String singerHead;
    public String singerPoster;
    public List<VideoInfo> videos;
    public BaseUserInfo cUser;
    /** The user who sang the first half of a chorus, -1 for none. */
    public int chorusUid = -1;
    /** Which lyrics part the chorus author sang: 0 none, 1 or 2. */
    public int subIrc;
    public int singCount;
    public int isFreeRing;
    public long size;
    public long createAt;
    public long updateTime;
    public boolean isSelected;
    public boolean isChoose;

    /** Artist names out of the JSON array the server sends. */
    public static List<String> getArtistString(String artistJson) {
        if (artistJson == null || !artistJson.trim().startsWith("[")) {
            List<String> one = new ArrayList<String>();
            if (artistJson != null && artistJson.length() > 0) {
                one.add(artistJson);
            }
            return one;
        }
        return JSON.parseArray(artistJson, String.class);
    }

    public static String formatArtisString(List<String> artists) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; artists != null && i < artists.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(artists.get(i));
        }
        return sb.toString();
    }

    /** The first video is the one recorded against. */
    public VideoInfo getDefVideoInfo() {
        return videos == null || videos.isEmpty() ? null : videos.get(0);
    }

    /** A chorus half that another user has already sung. */
    public boolean isSemiFinished() {
        return chorusUid > 0;
    }

    /** The other part is sung already: the work made on this half completes the chorus (subIrc 0, a join). */
    public void setSubIrcComplete() {
        subIrc = 0;
    }

    /** The opus type a work joining this chorus half gets. */
    public String getChorusSongRelativeWorkOpusType() {
        return "star".equals(type) ? "chorus_star" : "chorus";
    }

    public String getMVDownloadFilePath() {
        return CachePaths.videosDir + uuid + ".mp4";
    }

    /** The downloaded accompaniment when present, else its address. */
    public String getMp3PlayPath() {
        File file = new File(getDownloadFilePath());
        return file.length() > 0 ? file.getPath() : mp3;
    }

    /** Where this song is kept serialized beside its download. */
    public String serializeFilePath() {
        return CachePaths.songsDir + uuid + ".ser";
    }

    public WorksInfo toWorksInfo() {
        WorksInfo info = new WorksInfo();
        info.uuid = uuid;
        info.name = name;
        info.poster = poster;
        info.posterSmall = singerHead;
        info.singCount = singCount;
        info.subIrc = subIrc;
        info.createAt = createAt;
        info.coverType = "song";
        info.setMp3(mp3);
        info.setIrc(irc);
        if (cUser != null) {
            info.cUser = cUser;
            info.uid = cUser.uid == null ? 0 : cUser.uid.intValue();
            info.nickname = cUser.nickname;
            info.gender = cUser.gender;
            info.header = cUser.header;
        }
        return info;
    }

    public int getDownloadPriority() {
        return 1;
    }

    /** The id, so a deleted download finds the row it belongs to. */
    public String getDownloadKey() {
        return uuid;
    }

    public String getDownloadUrl() {
        return mp3;
    }

    public String getDownloadFilePath() {
        return CachePaths.songsDir + uuid + ".mp3";
    }

    /** Download type 1: a song (its row goes when the download is deleted). */
    public int getDownloadType() {
        return 1;
    }
}
