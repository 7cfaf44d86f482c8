package com.iflytek.ichang.items;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.MessageUserHeadInfo;
import com.iflytek.ihou.chang.app.R;

/**
 * The section title over the recent chats in the message list.
 */
public class LetterItem implements AdapterItem {

    private TextView titleView;

    @Override
    public void initObj(Object... args) {
        // The title comes from the bound head info.
    }

    @Override
    public int layoutId() {
        return R.layout.layout_item_letter;
    }

    @Override
    public void inflateUI(View view) {
        titleView = (TextView) view.findViewById(R.id.letter_title);
    }

    @Override
    public void refreshItem(Object item, int position, int count) {
        titleView.setText(((MessageUserHeadInfo) item).headMsg);
    }
}
