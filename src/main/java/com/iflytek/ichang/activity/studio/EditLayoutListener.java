package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.domain.studio.Works;

/**
 * "Choose all" of {@link LocalRecordActivity}'s edit bar: chooses every recording, or none when all are chosen.
 */
final class EditLayoutListener implements View.OnClickListener {

    final LocalRecordActivity activity;

    EditLayoutListener(LocalRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean all = true;
        for (Works works : activity.records) {
            all &= works.isChoose;
        }
        for (Works works : activity.records) {
            works.isChoose = !all;
        }
        activity.playButton.setSelected(!all);
        activity.updateChosenCount();
        activity.recordAdapter.notifyDataSetChanged();
    }
}
