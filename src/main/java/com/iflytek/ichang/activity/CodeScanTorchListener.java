/*
 * Click handler on the code scan screen that flips activity.autoFocus. It sets confirmButton's
 * background to the drawable resource paired with the new value.
 */
package com.iflytek.ichang.activity;

import android.view.View;

/**
 * Toggles the autoFocus flag and the button background.
 */
final class CodeScanTorchListener implements View.OnClickListener {
    final CodeScanActivity activity;
    CodeScanTorchListener(CodeScanActivity codeScanActivity) {
        activity = codeScanActivity;
    }


    @Override
    public final void onClick(View view) {
        // No camera call happens here; the click changes only the flag and the button image.
        if (activity.autoFocus) {
            activity.confirmButton.setBackgroundResource(2130838414);
            activity.autoFocus = false;
        } else {
            activity.confirmButton.setBackgroundResource(2130838415);
            activity.autoFocus = true;
        }
    }
}
