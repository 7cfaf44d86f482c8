/*
 * Closes DeviceConnectActivity when its button is clicked, returning to the page below it.
 */
package com.iflytek.migu.music;

import android.view.View;

final class RescanButtonListener implements android.view.View.OnClickListener {
    final DeviceConnectActivity owner;

    RescanButtonListener(DeviceConnectActivity connect) {
        owner = connect;
    }

    public final void onClick(View view) {
        owner.finish();
    }
}
