/*
 * Click handler on the code scan screen that switches activity.autoFocus between true and false.
 * It also sets confirmButton's background to the drawable resource paired with the new state.
 */
package com.iflytek.ichang.activity;

import android.view.View;

/**
 * Toggles the autoFocus flag and the button background.
 */
final class CodeScanLightListener implements View.OnClickListener {
    final CodeScanActivity activity;
    CodeScanLightListener(CodeScanActivity codeScanActivity) {
        activity = codeScanActivity;
    }


    @Override
    public final void onClick(View view) {
        // No camera call is made here; only the flag and the button image change.
        if (activity.autoFocus) {
            activity.confirmButton.setBackgroundResource(2130838414);
            activity.autoFocus = false;
        } else {
            activity.confirmButton.setBackgroundResource(2130838415);
            activity.autoFocus = true;
        }
    }
}
