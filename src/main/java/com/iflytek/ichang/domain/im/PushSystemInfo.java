package com.iflytek.ichang.domain.im;

import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ihou.chang.app.R;

import java.io.Serializable;

/** A message of the app's assistant: text, maybe a picture, and what it opens (d_type, target, url). */
public class PushSystemInfo implements Serializable, ItemData {

    private static final long serialVersionUID = 1L;

    public String uuid;
    /** The account it was meant for, when toUser. */
    public String uid;
    public boolean toUser;
    public String title;
    public String desc;
    public String poster;
    public String url;
    /** What it opens: web, activity, theme ... */
    public String d_type;
    public String target;
    /** JSON with more data for the kind. */
    public String extend;
    public long createAt;

    /** Deletes every kept assistant message. */
    public static void clearPushSystem() {
        DatabaseUtils.instance.deleteAll(PushSystemInfo.class);
    }

    /** Messages with a picture show in the picture layout. */
    @Override
    public int getViewId() {
        return poster != null && poster.length() > 0 ? R.layout.item_system_msg_image : R.layout.item_system_msg_text;
    }
}
