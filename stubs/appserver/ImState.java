package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The messages area's data on the app server stand-in. */
public final class ImState {
    /**
     * Notices users received: comments, replies and flowers on their works or dynamics, and other
     * notices (any other type). Each holds the receiver's id under "to" and the fields the app reads
     * (UserCommentInfo: cid, uid, nickname, headerSmall, content, createAt, objId, type, objType;
     * NotificationItem: uuid, uid, nickname, headerSmall, title, content, url, createAt).
     */
    public final List<JSONObject> notices = new ArrayList<JSONObject>();
    /**
     * The assistant's messages (PushSystemInfo: uuid, title, desc, poster, url, d_type, target,
     * extend, createAt in seconds); toUser ones go only to the user whose id is under "uid".
     */
    public final List<JSONObject> assistant = new ArrayList<JSONObject>();
}
