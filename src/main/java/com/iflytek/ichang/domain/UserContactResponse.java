package com.iflytek.ichang.domain;

import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ihou.chang.app.R;

import java.io.Serializable;

/** A phone or social contact and, if they have joined, their user id and relation. */
public class UserContactResponse implements Serializable, ItemData {

    private static final long serialVersionUID = 1L;

    public String cid;
    public String name;
    public String poster;
    /** mail_list for phone contacts. */
    public String contactType;
    public boolean isUser;
    public int ruid;
    public String friendStatus;

    /** Contacts who joined show as friends, the others with an invite button. */
    @Override
    public int getViewId() {
        return isUser ? R.layout.home_item_sing_friend_layout : R.layout.find_friend_invite_item_layout;
    }
}
