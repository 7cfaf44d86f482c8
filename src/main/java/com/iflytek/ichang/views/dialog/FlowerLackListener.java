/*
 * Handles the buttons of the insufficient-flowers prompt that GiveFlowerDialog shows. Index 1, the
 * exchange button, logs an event and opens the flower account screen from the dialog's context,
 * which must be an Activity for the cast. Any other index only logs a different event, and
 * cancelling the prompt does nothing.
 */
package com.iflytek.ichang.views.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.iflytek.ichang.activity.studio.FlowerAccountActivity;
import com.iflytek.ichang.analytics.Analytics;

/**
 * 鲜花不足按钮响应对象
 *
 */
final class FlowerLackListener implements DialogButtonListener {

    final GiveFlowerDialog dialog;

    /**
     * 创建一个鲜花不足按钮响应对象
     *
     * @param dialog 鲜花对话框
     */
    FlowerLackListener(GiveFlowerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancelDialog(Dialog d, Object data) {
    }

    @Override
    public void onButtonClicked(Dialog d, int index, Object data) {
        if (index == 1) {
            Analytics.onEvent("ST_007");
            FlowerAccountActivity.start((Activity) dialog.context);
        } else {
            Analytics.onEvent("ST_008");
        }
    }
}
