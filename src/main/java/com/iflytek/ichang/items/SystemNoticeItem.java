package com.iflytek.ichang.items;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.activity.user.UserChatActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.utils.TimeUtils;
import com.iflytek.ihou.chang.app.R;

/**
 * A notice line in a chat: the message text centred, with the time above it when it is far from the
 * previous message. Works inside UserChatActivity only.
 */
public class SystemNoticeItem implements AdapterItem {

    private UserChatActivity chatActivity;
    private TextView timeView;
    private TextView noticeView;

    @Override
    public void initObj(Object... args) {
        // Everything this row shows comes from the bound message.
    }

    @Override
    public int layoutId() {
        return R.layout.item_system_notice;
    }

    @Override
    public void inflateUI(View view) {
        chatActivity = (UserChatActivity) view.getContext();
        timeView = (TextView) view.findViewById(R.id.time_txt);
        noticeView = (TextView) view.findViewById(R.id.notice_txt);
    }

    @Override
    public void refreshItem(Object item, int position, int count) {
        MessageEntity message = (MessageEntity) item;
        if (chatActivity.isMessageTimedOut(position - 1, message.createMsgTime.longValue())) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(TimeUtils.formatMessageTime(message.createMsgTime.longValue()));
        } else {
            timeView.setVisibility(View.GONE);
        }
        noticeView.setText(message.message);
    }
}
