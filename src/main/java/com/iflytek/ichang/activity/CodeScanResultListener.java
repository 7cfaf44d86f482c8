/*
 * Handles the server reply to a scanned code by parsing a CodeResult into the application-wide
 * codeResult field. Code 1 passes it to CodeScanActivity.handleCodeResult. The listed failure
 * codes and a missing body clear both shared results and close the activity after a toast.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.CodeResult;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.app.IchangApplication;

/**
 * Handles the code scan result.
 */
final class CodeScanResultListener implements UiResultCallback {
    final CodeScanActivity activity;
    CodeScanResultListener(CodeScanActivity codeScanActivity) {
        activity = codeScanActivity;
    }


    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        activity.dismissDialog();
        // The result is stored globally before checking it, so a later bind step can read
        // codeResult.
        IchangApplication.getInstance().codeResult = apiResponse.data.getBody(CodeResult.class);
        if (IchangApplication.getInstance().codeResult != null) {
            // Codes -1, 0 and 2 through 8 fail alike; any code outside -1..8 matches no case and
            // leaves the screen open.
            switch (IchangApplication.getInstance().codeResult.code) {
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
                // On success the activity stays open and handleCodeResult decides the next step.
                case 1:
                    CodeScanActivity.handleCodeResult(activity, IchangApplication.getInstance().codeResult);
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
