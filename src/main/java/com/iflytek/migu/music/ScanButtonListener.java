/*
 * Closes the device browser when its back button is clicked.
 */
package com.iflytek.migu.music;

import android.view.View;

final class ScanButtonListener implements View.OnClickListener {
    final DeviceBrowserActivity owner;

    ScanButtonListener(DeviceBrowserActivity connect) {
        owner = connect;
    }

    public final void onClick(View view) {
        owner.finish();
    }
}
