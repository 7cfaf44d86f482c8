/*
 * Asks for confirmation before restarting a recording. L004 is logged on every click, but LZ009
 * and the dialog appear only when a song and a controller exist; ReRecordDialogListener handles
 * the answer.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.views.dialog.DialogUtils;

final class ReRecordClickListener implements View.OnClickListener {
    final SongRecordActivity activity;

    ReRecordClickListener(final SongRecordActivity activity) {
        this.activity = activity;
    }

    /**
     * 重新录制按钮点击事件，弹框确认后重新录制
     */
    @Override
    public final void onClick(View v) {
        Analytics.onEvent("L004");
        // With no song or no controller, nothing is shown.
        if (this.activity.song != null && this.activity.recordController != null) {
            Analytics.onEvent("LZ009");
            DialogUtils.showDialog(null, "当前录制还未结束，确定要重新演唱吗？", new String[]{"取消", "确认"}, new ReRecordDialogListener(this), true, true, null);
        }
    }
}
