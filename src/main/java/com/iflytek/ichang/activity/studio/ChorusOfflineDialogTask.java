/*
 * Runnable that shows a cancelable two-button dialog saying the accompaniment is offline and
 * offering a search for other versions; button clicks go to ChorusOfflineDialogListener.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.views.dialog.DialogUtils;

final class ChorusOfflineDialogTask implements Runnable {

    @Override
    public final void run() {
        DialogUtils.showDialog(
            "伴奏已下线",
            "你可以搜索该伴奏的其他版本进行演唱？",
            new String[]{
                "取消", "搜索"
            },
            new ChorusOfflineDialogListener(this),
            true,
            true,
            null);
    }
}
