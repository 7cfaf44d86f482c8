package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.MessageHeaderInfo;
import com.iflytek.ihou.chang.app.R;

/**
 * A fixed entry at the top of the message list (secretary, flowers, comments, notices): icon and name.
 */
public class MessageHeaderItem implements AdapterItem {

    private ImageView iconView;
    private TextView nameView;

    @Override
    public void initObj(Object... args) {
        // The entry shows only its bound header info.
    }

    @Override
    public int layoutId() {
        return R.layout.messagecat_list_header;
    }

    @Override
    public void inflateUI(View view) {
        iconView = (ImageView) view.findViewById(R.id.message_header_icon);
        nameView = (TextView) view.findViewById(R.id.message_header_name);
    }

    @Override
    public void refreshItem(Object item, int position, int count) {
        MessageHeaderInfo info = (MessageHeaderInfo) item;
        iconView.setImageResource(info.icon);
        nameView.setText(info.name);
    }
}
