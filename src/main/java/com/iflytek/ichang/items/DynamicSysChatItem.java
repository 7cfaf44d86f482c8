package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.activity.user.UserChatActivity;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ihou.chang.app.R;

/**
 * A "says hello" system dynamic in the recent dynamics list; its reply button opens a chat with the author.
 */
public class DynamicSysChatItem extends RecentDynamicItem {

    private View replyView;

    @Override
    public int layoutId() {
        return R.layout.recent_dynamic_sys_chat;
    }

    @Override
    public void inflateUI(View view) {
        super.inflateUI(view);
        replyView = view.findViewById(R.id.recent_reply);
        replyView.setOnClickListener(this);
    }

    @Override
    protected String describe(PublicDynamicInfo info) {
        return "向你打了个招呼";
    }

    @Override
    public void onClick(View v) {
        if (v == replyView) {
            UserChatActivity.startChat(v.getContext(), new ImUserInfo(dynamicInfo.uid, dynamicInfo.headerSmall, dynamicInfo.nickname));
        } else {
            super.onClick(v);
        }
    }
}
