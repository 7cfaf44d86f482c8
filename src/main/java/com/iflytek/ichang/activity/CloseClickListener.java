/*
 * Click handler that finishes the BigPhotoActivity it was built with, whichever view was clicked.
 */
package com.iflytek.ichang.activity;

import android.view.View;

//关闭按钮
final class CloseClickListener implements View.OnClickListener {
    CloseClickListener(final BigPhotoActivity activity) {
        this.activity = activity;
    }

    final BigPhotoActivity activity;

    @Override
    public final void onClick(final View v) {
        activity.finish();
    }
}
