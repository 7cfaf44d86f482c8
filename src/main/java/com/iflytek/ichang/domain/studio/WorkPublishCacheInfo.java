package com.iflytek.ichang.domain.studio;

import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.User;
import com.iflytek.ihou.chang.app.CachePaths;

import java.io.Serializable;
import java.util.List;

/** What the publish page leaves for after the upload: the friends invited to a chorus and its author. */
public class WorkPublishCacheInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String workId;
    public List<User> mChorusInviteFriends;
    public BaseUserInfo mChorusAuthor;

    public WorkPublishCacheInfo() {
    }

    public WorkPublishCacheInfo(String workId) {
        this.workId = workId;
    }

    /** The JSON file kept for a work until its upload has finished. */
    public static String getSerializeFilePath(String workId) {
        return CachePaths.publishCacheDir + workId + ".json";
    }
}
