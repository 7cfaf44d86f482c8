package com.iflytek.ichang.domain.im;

import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ihou.chang.app.R;

import java.io.Serializable;

/** A chat message, kept in the local database by the account it belongs to (vestUserId). */
public class MessageEntity implements Serializable, Cloneable, ItemData {

    private static final long serialVersionUID = 1L;

    public Long id;
    public String from;
    public String to;
    /** The chat partner's id. */
    public String groupId;
    /** The account this copy belongs to. */
    public String vestUserId;
    /** 0 text, 1 chorus invitation, 2 KTV room invitation. */
    public Integer msgType;
    public String message;
    /** 0 not yet sent, 1 sent, 2 received, 4 failed. */
    public Integer msgAddress;
    /** 1 read, 0 unread. */
    public Integer msgMode;
    public int isOffline;
    public Long createMsgTime = System.currentTimeMillis();
    /** The sender (or, in the local copy of a sent message, the partner). */
    public ImUserInfo userInfo;

    @Override
    public MessageEntity clone() {
        try {
            return (MessageEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /** The same stored message. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MessageEntity)) {
            return false;
        }
        MessageEntity other = (MessageEntity) o;
        return id != null ? id.equals(other.id) : this == o;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }

    /** Texts and room invitations show on the sender's side, chorus invitations in their own card, the rest as notices. */
    @Override
    public int getViewId() {
        int type = msgType == null ? 0 : msgType.intValue();
        boolean received = msgAddress != null && msgAddress.intValue() == 2;
        if (type == 0) {
            return received ? R.layout.user_chat_him_item : R.layout.user_chat_my_item;
        }
        if (type == 2) {
            return received ? R.layout.item_msg_invite_chorus_left : R.layout.item_msg_invite_chorus_right;
        }
        return type == 1 ? R.layout.item_msg_invite_chorus : R.layout.item_system_notice;
    }
}
