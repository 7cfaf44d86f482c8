/*
 * Handles the server reply to a bind request from the code scan screen by parsing a BindResult
 * into the application-wide bindResult field. Code 1 shows a success toast and opens
 * LSKTVActivity. The listed failure codes and a missing body show a toast, clear both shared
 * codeResult and bindResult, and close the activity.
 */
package com.iflytek.ichang.activity;

import android.content.Context;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.BindResult;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.app.IchangApplication;

/**
 * Handle the bind user result.
 */
final class CodeScanBindListener implements UiResultCallback {
    final CodeScanActivity activity;
    CodeScanBindListener(CodeScanActivity codeScanActivity) {
        activity = codeScanActivity;
    }


    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        // The progress dialog is dismissed first so it closes on every outcome.
        activity.dismissDialog();
        // The parsed result is stored globally before it is checked, so other screens may see it.
        IchangApplication.getInstance().bindResult = apiResponse.data.getBody(BindResult.class);
        if (IchangApplication.getInstance().bindResult != null) {
            // Codes -1, 0 and 2 through 8 are all treated as failure; a code outside -1..8 matches
            // no case, and the activity then stays open.
            switch (IchangApplication.getInstance().bindResult.code) {
                case -1:
                case 0:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    ToastUtils.showMessage("请求失败，请稍后重试");
                    IchangApplication.getInstance().codeResult = null;
                    IchangApplication.getInstance().bindResult = null;
                    activity.finish();
                    break;
                // Only code 1 keeps the shared results, so the next screen can use them.
                case 1:
                    ToastUtils.showMessage("绑定成功");
                    LSKTVActivity.start((Context)activity);
                    activity.finish();
                    break;
            }
        } else {
            ToastUtils.showMessage("二维码已过期");
            IchangApplication.getInstance().codeResult = null;
            IchangApplication.getInstance().bindResult = null;
            activity.finish();
        }
    }
}
