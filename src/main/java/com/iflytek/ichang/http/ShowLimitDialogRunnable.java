/*
 * Shows the fixed follow-limit dialog on the main looper after a followUser reply with status
 * -502. The dialog is not recorded in limitDialog.
 */
package com.iflytek.ichang.http;

import com.iflytek.ichang.views.dialog.DialogUtils;

final class ShowLimitDialogRunnable implements Runnable {
    final HttpRequestHandler owner;

    ShowLimitDialogRunnable(HttpRequestHandler paramHttpRequestHandler) {
        owner = paramHttpRequestHandler;

    }

    @Override
    public final void run() {
        DialogUtils.showDialog("关注好友数已达上限", "最多可关注2000个好友", new String[]{"知道了"}, new NoOpDialogListener(owner), true, true, null);
    }
}
