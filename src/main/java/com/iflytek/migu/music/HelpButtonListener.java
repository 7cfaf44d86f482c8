/*
 * Opens DeviceConnectActivity from the browser page's help button, using the browser activity's
 * context.
 */
package com.iflytek.migu.music;

import android.view.View;

final class HelpButtonListener implements View.OnClickListener {
    final DeviceBrowserActivity owner;

    HelpButtonListener(DeviceBrowserActivity ktv) {
        owner = ktv;
    }

    public final void onClick(View view) {
        DeviceConnectActivity.launch(owner.context);
    }
}
