package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.domain.studio.Works;

/**
 * Title button of {@link LocalRecordActivity}: enters or leaves edit mode.
 */
final class TitleEditListener implements View.OnClickListener {

    final LocalRecordActivity activity;

    TitleEditListener(LocalRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.editing = !activity.editing;
        for (Works works : activity.records) {
            works.isChoose = false;
        }
        activity.rightButton.setText(activity.editing ? "完成" : "编辑");
        activity.localLayout.setVisibility(activity.editing ? View.VISIBLE : View.GONE);
        activity.updateChosenCount();
        activity.recordAdapter.notifyDataSetChanged();
    }
}
