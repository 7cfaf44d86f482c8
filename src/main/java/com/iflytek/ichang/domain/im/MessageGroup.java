package com.iflytek.ichang.domain.im;

import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.UserIdUtils;
import com.iflytek.ihou.chang.app.R;

import java.io.Serializable;
import java.util.List;

/** A conversation with one user (groupId is their id) in the signed-in account's message list. */
public class MessageGroup implements Serializable, ItemData {

    private static final long serialVersionUID = 1L;

    private static final int PAGE_SIZE = 20;

    public Long id;
    public String groupId;
    /** 0 for a chat with one user. */
    public int groupType;
    public Long lastMsgId;
    public String vestUserId;
    public long createTime = System.currentTimeMillis();
    /** The partner, taken from the newest message when listed. */
    public transient ImUserInfo userInfo;

    /** Shown as a conversation row. */
    @Override
    public int getViewId() {
        return R.layout.layout_item_message;
    }

    private static String limit(int page) {
        return Math.max(page - 1, 0) * PAGE_SIZE + "," + PAGE_SIZE;
    }

    /** A page (from 1) of the account's conversations, newest first, each with its partner. */
    public static List<MessageGroup> getListGrpupData(int page) {
        List<MessageGroup> groups = DatabaseUtils.instance.query(MessageGroup.class, "vestUserId = ?",
                new String[] { UserIdUtils.getUserId() }, "createTime DESC", limit(page));
        for (MessageGroup group : groups) {
            MessageEntity last = group.lastMsgId == null ? null
                    : DatabaseUtils.instance.findById(MessageEntity.class, group.lastMsgId);
            if (last == null) {
                List<MessageEntity> newest = DatabaseUtils.instance.query(MessageEntity.class, "groupId = ? and vestUserId = ?",
                        new String[] { group.groupId, group.vestUserId }, "id DESC", "1");
                last = newest.isEmpty() ? null : newest.get(0);
            }
            if (last != null) {
                group.userInfo = last.userInfo;
            }
        }
        return groups;
    }

    /** A page (from 1) of the messages with one partner, newest first; null when there are no more. */
    public static List<MessageEntity> getGroupDatas(int page, String groupId) {
        List<MessageEntity> list = DatabaseUtils.instance.query(MessageEntity.class, "groupId = ? and vestUserId = ?",
                new String[] { groupId, UserIdUtils.getUserId() }, "id DESC", limit(page));
        return list.isEmpty() ? null : list;
    }

    /** Deletes the messages with one partner, keeping the conversation. */
    public static boolean deleteAll(String groupId) {
        return DatabaseUtils.instance.delete(MessageEntity.class, "groupId = ? and vestUserId = ?",
                new String[] { groupId, UserIdUtils.getUserId() });
    }

    /** Deletes the conversation and its messages. */
    public static boolean delete(MessageGroup group) {
        deleteAll(group.groupId);
        return DatabaseUtils.instance.delete(MessageGroup.class, "groupId = ? and vestUserId = ?",
                new String[] { group.groupId, group.vestUserId });
    }
}
