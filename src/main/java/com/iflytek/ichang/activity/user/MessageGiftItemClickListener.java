package com.iflytek.ichang.activity.user;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a message row: comment messages offer the same delete choice as a long press.
 */
final class MessageGiftItemClickListener implements AdapterView.OnItemClickListener {
    final MessageGiftActivity activity;
    private final MessageGiftItemLongClickListener longClick;

    MessageGiftItemClickListener(MessageGiftActivity activity) {
        this.activity = activity;
        this.longClick = new MessageGiftItemLongClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        longClick.onItemLongClick(parent, view, position, id);
    }
}
