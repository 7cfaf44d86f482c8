package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.utils.ItemClickCallback;

/**
 * Reason chosen in {@link SongRecordActivity}'s "report this song" list: reports the song with the reason's
 * number (1 no voice recorded, 2 noise, 3 lyrics out of step, 4 poor accompaniment).
 */
final class ReportReasonClickListener implements ItemClickCallback {

    final SongRecordActivity activity;

    ReportReasonClickListener(SongRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClickItem(View view, int position, Object data) {
        if (position >= 0 && position < 4) {
            SongRecordActivity.reportSong(activity, String.valueOf(position + 1));
        }
    }
}
