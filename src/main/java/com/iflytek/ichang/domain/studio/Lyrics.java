package com.iflytek.ichang.domain.studio;

import com.iflytek.ichang.downloads.DownloadItem;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.CachePaths;

import java.io.Serializable;

/** The lyrics file of a song, downloaded from its irc address into the lyrics folder. */
public class Lyrics implements Serializable, DownloadItem {

    private static final long serialVersionUID = 1L;

    private final String irc;

    public Lyrics(String irc) {
        this.irc = irc;
    }

    /** Where the lyrics at this address are kept: named by the address's key. */
    public static String getDownloadFilePath(String irc) {
        return CachePaths.lyricsDir + ViewUtils.toFileName(irc) + ".exml";
    }

    public int getDownloadPriority() {
        return 2;
    }

    public String getDownloadKey() {
        return ViewUtils.toKey(irc);
    }

    public String getDownloadUrl() {
        return irc;
    }

    public String getDownloadFilePath() {
        return getDownloadFilePath(irc);
    }

    /** Download type 0: a plain file. */
    public int getDownloadType() {
        return 0;
    }
}
