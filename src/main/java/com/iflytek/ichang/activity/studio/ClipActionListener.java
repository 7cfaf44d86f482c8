/*
 * Acts on the item picked in the options dialog that ClipCorrectClickListener opens. Position 0
 * asks the user to confirm cropping the song, and position 1 opens error feedback.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.views.dialog.DialogUtils;

/**
 * 裁剪/纠错选择监听器
 */
final class ClipActionListener implements ItemClickCallback {
    /**
     * This is package-visible so that CropConfirmDialogListener can reach the activity through
     * owner.owner.
     */
    final ClipCorrectClickListener owner;

    ClipActionListener(final ClipCorrectClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClickItem(View view, int position, Object data) {
        switch (position) {
            case 0:
                // Without a record controller, the crop confirmation is not shown and LZ002 is not
                // logged.
                if (this.owner.activity.recordController == null) {
                    return;
                }
                Analytics.onEvent("LZ002");
                // 裁剪歌曲
                DialogUtils.showDialog("", "是否确认要截取歌曲片段？", new String[]{"取消", "确认"}, new CropConfirmDialogListener(this), true, true, null);
                break;
            case 1:
                // 反馈
                this.owner.activity.showErrorFeedback();
                break;
            default:
                break;
        }
    }
}
