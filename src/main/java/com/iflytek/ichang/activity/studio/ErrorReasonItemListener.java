/*
 * Turns the position picked in an error-reason list into the reason code passed to
 * reportFailureReason: 0 is sound_recording_fail, 1 is noise, 2 is irc and 3 is
 * music_poor_quality.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.utils.ItemClickCallback;

final class ErrorReasonItemListener implements ItemClickCallback {
    private final SongRecordActivity activity;

    ErrorReasonItemListener(final SongRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClickItem(View view, int position, Object data) {
        // Positions outside 0 to 3 report nothing, and the list shown to the user must keep this
        // order for the codes to match.
        switch (position) {
            case 0:
                this.activity.reportFailureReason("sound_recording_fail");
                break;
            case 1:
                this.activity.reportFailureReason("noise");
                break;
            case 2:
                this.activity.reportFailureReason("irc");
                break;
            case 3:
                this.activity.reportFailureReason("music_poor_quality");
                break;
            default:
                break;
        }
    }
}
