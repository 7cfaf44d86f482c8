/*
 * Handles clicks on the skip-tip button and the skip-tip layout, dropping repeat clicks within
 * 1200 ms. It either skips the checkpoint, or stops checkpoint playback and starts a
 * RecordToggleTask to move the recorder.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;

/**
 * 跳过提示按钮点击监听器，带防抖功能
 */
final class DebouncedRecordClickListener implements View.OnClickListener {
    final SongRecordActivity activity;
    private long lastClickTime;

    DebouncedRecordClickListener(final SongRecordActivity activity) {
        this.activity = activity;
        this.lastClickTime = 0L;
    }

    @Override
    public final void onClick(View v) {
        // Example: a click at 10 000 ms after an accepted one at 9 500 ms is only 500 apart and is
        // dropped. The timestamp moves only for clicks that are accepted.
        if (System.currentTimeMillis() - this.lastClickTime <= 1200L) {
            return;
        }
        this.lastClickTime = System.currentTimeMillis();
        if (v == this.activity.skipTipButton) {
            this.activity.skipCheckpoint(false);
        } else if (v == this.activity.skipTipLayout) {
            // The layout's tag must hold a Boolean; it also becomes the fromStart flag of
            // RecordToggleTask.
            boolean playFromStart = (Boolean) this.activity.skipTipLayout.getTag();
            if (playFromStart) {
                this.activity.stopCheckpointPlayback();
                Analytics.onEvent("LZTY_001");
            } else {
                this.activity.skipCheckpoint(false);
                Analytics.onEvent("LZ003");
            }
            new RecordToggleTask(this, playFromStart).execute();
        }

    }
}
