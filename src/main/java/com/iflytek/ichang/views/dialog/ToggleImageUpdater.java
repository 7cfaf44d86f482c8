/*
 * Runnable posted by ToggleImageDialog after a tap that sets the dialog's image to match
 * toggleState: guide1 for state 1 and guide2 otherwise. It skips the update if no image view was
 * found.
 */
package com.iflytek.ichang.views.dialog;

import com.iflytek.ihou.chang.R;

final class ToggleImageUpdater implements Runnable {

    final ToggleImageDialog dialog;

    ToggleImageUpdater(ToggleImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.imageView != null) {
            if (dialog.toggleState == 1) {
                dialog.imageView.setImageResource(R.drawable.guide1);
            } else {
                dialog.imageView.setImageResource(R.drawable.guide2);
            }
        }
    }
}
