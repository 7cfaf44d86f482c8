/*
 * Runnable that HttpRequestHandler posts on the main looper. It takes one extra action for some
 * result statuses, then hands the result to the UI callback. The three fields are filled before
 * posting. After the callback they are cleared, and the task goes back to the shared pool when
 * fewer than eight are pooled.
 */
package com.iflytek.ichang.http;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.controller.MiguAccountUpdateController;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;

final class PooledResultTask implements Runnable {
    PooledResultTask() {
    }

    public VolleyError error;
    public UiResultCallback callback;
    public ApiResponse response;

    @Override
    public final void run() {
        // Each listed status gets one action before the callback; any other status only reaches
        // the callback. -105 and -1098 show a dialog only when limitDialog is null, so at most one
        // such dialog exists until its listener resets the field.
        switch (response.resultJson.status) {
            case -514:
                MiguAccountUpdateController.checkAccountUpdate(true);
                break;
            case -105:
                if (HttpRequestHandler.limitDialog == null) {
                    HttpRequestHandler.limitDialog = DialogUtils.showDialog(null, "当前账号异常，请重新登录", new String[]{"稍后再说", "重新登录"}, new ReloginDialogListener(PooledResultTask.this), true, true, null);
                }
                break;
            case -1000:
                ToastUtils.showToast("输入了非法字符!");
                break;
            case -1098:
                if (HttpRequestHandler.limitDialog == null) {
                    HttpRequestHandler.limitDialog = DialogUtils.showDialog("提示", response.resultJson.message, new String[]{"确定"}, new ErrorDialogListener(PooledResultTask.this), true, true, null);
                }
                break;
            case -1099:
                // -1099 shows the server message at most once per five seconds. Example: a second
                // -1099 reply 3000 ms later gets no toast but still reaches the callback.
                if (System.currentTimeMillis() - HttpRequestHandler.lastLimitToastTime > 5000L) {
                    HttpRequestHandler.lastLimitToastTime = System.currentTimeMillis();
                    ToastUtils.showMessage(response.resultJson.message);
                    break;
                }
                break;
        }
        callback.resultUI(error, response);
        // Clearing the fields keeps a pooled task from holding a callback or response.
        callback = null;
        response = null;
        error = null;
        if (HttpRequestHandler.pendingPool.size() < 8) {
            HttpRequestHandler.pendingPool.add(this);
        }
    }
}
