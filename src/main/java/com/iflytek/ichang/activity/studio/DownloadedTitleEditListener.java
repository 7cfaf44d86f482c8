package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.domain.studio.Song;

/**
 * Title button of {@link DownloadedActivity}: enters or leaves edit mode (choose rows, bottom bar).
 */
final class DownloadedTitleEditListener implements View.OnClickListener {

    final DownloadedActivity activity;

    DownloadedTitleEditListener(DownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.editing = !activity.editing;
        for (Song song : activity.songs) {
            song.isChoose = false;
        }
        activity.rightButton.setText(activity.editing ? "完成" : "编辑");
        activity.bottomLayout.setVisibility(activity.editing ? View.VISIBLE : View.GONE);
        activity.updateDeleteButton();
        activity.songAdapter.notifyDataSetChanged();
    }
}
