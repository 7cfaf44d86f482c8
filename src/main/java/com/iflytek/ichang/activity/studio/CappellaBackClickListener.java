/*
 * Handles back on the a cappella screen. While the record button reads 完成, it logs L002 and asks
 * for confirmation through the back_tip choice dialog; otherwise it finishes the activity at once.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;

/**
 * CappellaActivity的返回点击监听器
 */
final class CappellaBackClickListener implements View.OnClickListener {
    private final CappellaActivity activity;

    CappellaBackClickListener(final CappellaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if ("完成".equals(this.activity.recordButton.getText().toString())) {
            Analytics.onEvent("L002");
            this.activity.showChoiceDialog(null, "当前录制还未结束，是否确认退出？", new String[]{"取消", "确定"}, false, "back_tip");
        } else {
            this.activity.finish();
        }
    }
}
