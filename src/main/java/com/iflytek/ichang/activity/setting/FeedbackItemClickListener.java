package com.iflytek.ichang.activity.setting;

import android.view.View;

/** A tap on a row's text ticks or unticks its check box. */
final class FeedbackItemClickListener implements View.OnClickListener {
    final FeedbackListAdapter adapter;
    final FeedbackViewHolder holder;

    FeedbackItemClickListener(FeedbackListAdapter adapter, FeedbackViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.checkBox.toggle();
    }
}
