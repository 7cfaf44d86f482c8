/*
 * Opens the crop-or-feedback choice for the clip/correct button, but only when a song with a
 * non-empty uuid is loaded.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.utils.StringUtils;

/**
 * "裁剪/纠错"按钮点击事件监听器
 */
final class ClipCorrectClickListener implements View.OnClickListener {
    final SongRecordActivity activity;

    ClipCorrectClickListener(final SongRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.song == null || StringUtils.isEmpty(this.activity.song.uuid)) {
            return;
        }

        // Crop singing and challenge mode skip the options list and go straight to error feedback,
        // so cropping is only offered outside both modes.
        if (!this.activity.cropSing && !this.activity.challengeMode) {
            com.iflytek.ichang.utils.DialogUtils.showOptionsDialog(new String[]{"裁剪片段演唱", "纠错反馈"}, "取消", new ClipActionListener(this), null);
        } else {
            this.activity.showErrorFeedback();
        }
    }
}
