package com.iflytek.ichang.data.message;

import android.content.ContentValues;

import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.domain.im.PushMessageEntity;
import com.iflytek.ichang.service.DataChangeListener;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.UserIdUtils;

/**
 * Unread message counts of the signed-in user, counted in the local database: chat messages
 * (MessageEntity) and pushed notices (PushMessageEntity by type) whose msgMode is still 0.
 * Resetting a type marks its notices read (msgMode 1). An instance registered for data changes
 * logs the fresh totals.
 */
public class MessageCounter implements DataChangeListener {
    public static final int UNREAD = 0;
    public static final int READ = 1;

    private static int pushed(String... types) {
        int n = 0;
        for (String type : types) {
            n += DatabaseUtils.instance.count(PushMessageEntity.class, "msgMode=? and type=? and vestUserId=?",
                    new String[] {String.valueOf(UNREAD), type, UserIdUtils.getUserId()});
        }
        return n;
    }

    public static int getChatUnreadCount() {
        String me = UserIdUtils.getUserId();
        return DatabaseUtils.instance.count(MessageEntity.class, "msgMode=? and vestUserId=? and \"from\"<>?",
                new String[] {String.valueOf(UNREAD), me, me});
    }

    public static int getChatCount() {
        return getChatUnreadCount();
    }

    public static int getSystemUnreadCount() {
        return pushed("system");
    }

    public static int getNotifyCount() {
        return pushed("system");
    }

    public static int getCommentUnreadCount() {
        return pushed("comment", "dcomment");
    }

    public static int getCommentCount() {
        return pushed("comment");
    }

    public static int getReplyCount() {
        return pushed("dcomment");
    }

    public static int getFlowerUnreadCount() {
        return pushed("flower", "dflower");
    }

    public static int getGiftCount() {
        return pushed("flower", "dflower");
    }

    public static int getFollowUnreadCount() {
        return pushed("follow");
    }

    public static int getFansCount() {
        return pushed("follow");
    }

    public static int getDynamicUnreadCount() {
        return pushed("dspecial");
    }

    /** Marks the user's notices of this type read. */
    public static void resetCount(String type) {
        ContentValues values = new ContentValues();
        values.put("msgMode", READ);
        DatabaseUtils.instance.update(PushMessageEntity.class, values, "type=? and vestUserId=?",
                new String[] {type, UserIdUtils.getUserId()});
    }

    /** Marks the system notices read (the notification list was loaded). */
    public static void clearUnread() {
        resetCount("system");
    }

    /** Makes the message tables ready and logs the counts at start. */
    public static void init() {
        LogUtils.debug("MessageCounter", "unread chat=" + getChatUnreadCount() + " comment=" + getCommentUnreadCount()
                + " flower=" + getFlowerUnreadCount() + " follow=" + getFollowUnreadCount());
    }

    @Override
    public void onDataChanged() {
        init();
    }
}
