package com.iflytek.ichang.items;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ihou.chang.app.R;

/**
 * One's own text message, on the right, with its send state: 发送中 until the server has it, and a
 * failed send (msgAddress 4) until a tap on the row sends it again.
 */
public class MyChatTextItem extends ChatTextItem {

    private TextView statusView;

    @Override
    public int layoutId() {
        return R.layout.user_chat_my_item;
    }

    @Override
    public void inflateUI(View view) {
        super.inflateUI(view);
        statusView = (TextView) view.findViewById(R.id.status_txt);
    }

    @Override
    ImUserInfo sender() {
        return chatActivity.getCurrentUser();
    }

    @Override
    public void refreshItem(Object item, int position, int count) {
        super.refreshItem(item, position, count);
        Integer address = ((MessageEntity) item).msgAddress;
        int state = address == null ? 1 : address.intValue();
        statusView.setVisibility(state == 0 || state == 4 ? View.VISIBLE : View.GONE);
        statusView.setText(state == 4 ? R.string.chat_send_failed : R.string.chat_sending);
        statusView.setTextColor(state == 4 ? 0xFFC62828 : 0xFF666666);
    }
}
