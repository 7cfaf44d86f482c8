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

    /**
     * Keeps a notice for user "to" of a comment, reply or flower (type) that user "from" gave a work
     * or dynamic (objType works or dynamic, objId), the comment named cid; none of one's own doing.
     */
    void addNotice(int to, String type, int from, String nickname, String avatar, String content,
            String objType, String objId, String cid) {
        if (to == from) {
            return;
        }
        JSONObject n = new JSONObject(true);
        n.put("to", String.valueOf(to));
        n.put("type", type);
        n.put("uid", from);
        n.put("nickname", nickname);
        n.put("headerSmall", avatar);
        n.put("content", content);
        n.put("objType", objType);
        n.put("objId", objId);
        n.put("cid", cid);
        n.put("createAt", System.currentTimeMillis());
        synchronized (notices) {
            notices.add(n);
        }
    }
}
