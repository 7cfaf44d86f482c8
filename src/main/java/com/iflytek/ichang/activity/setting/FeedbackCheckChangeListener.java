package com.iflytek.ichang.activity.setting;

import android.widget.CompoundButton;

/** Keeps the row's item ticked as its check box is. */
final class FeedbackCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final FeedbackListAdapter adapter;
    final FeedbackItem item;

    FeedbackCheckChangeListener(FeedbackListAdapter adapter, FeedbackItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        item.selected = isChecked;
    }
}
