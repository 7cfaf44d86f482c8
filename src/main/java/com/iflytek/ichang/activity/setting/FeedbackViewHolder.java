package com.iflytek.ichang.activity.setting;

import android.widget.CheckBox;
import android.widget.TextView;

/** Views of one feedback row. */
final class FeedbackViewHolder {
    final FeedbackListActivity activity;
    TextView titleView;
    CheckBox checkBox;

    FeedbackViewHolder(FeedbackListActivity activity, byte unused) {
        this.activity = activity;
    }
}
