package com.iflytek.ichang.items;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.utils.TimeUtils;
import com.iflytek.ihou.chang.app.R;

/**
 * A time line between chat messages: the time of the bound message.
 */
public class TimeTipItem implements AdapterItem {

    private TextView timeView;

    @Override
    public void initObj(Object... args) {
        // The row shows only the bound message's time.
    }

    @Override
    public int layoutId() {
        return R.layout.item_time_tip;
    }

    @Override
    public void inflateUI(View view) {
        timeView = (TextView) view.findViewById(R.id.time_txt);
    }

    @Override
    public void refreshItem(Object item, int position, int count) {
        timeView.setText(TimeUtils.formatMessageTime(((MessageEntity) item).createMsgTime.longValue()));
    }
}
