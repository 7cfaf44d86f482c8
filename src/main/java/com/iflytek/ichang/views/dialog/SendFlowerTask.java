/*
 * Delayed send step queued by GiveFlowerDialog's send button with the chosen count. If fewer than
 * 2000 ms have passed since the shared static lastSendTime it shows a too-quick toast; otherwise
 * it hands the count to the dialog's SendCallback.
 */
package com.iflytek.ichang.views.dialog;

import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.R;

final class SendFlowerTask implements Runnable {

    final GiveFlowerDialog dialog;
    final long count;

    SendFlowerTask(GiveFlowerDialog dialog, long count) {
        this.dialog = dialog;
        this.count = count;
    }

    @Override
    public void run() {
        // 两秒内重复发送时只给出提示
        if ((System.currentTimeMillis() - GiveFlowerDialog.lastSendTime) < 2000) {
            ToastUtils.show(R.string.send_flower_quickly);
        } else {
            dialog.callback.callSend(count);
        }
    }
}
