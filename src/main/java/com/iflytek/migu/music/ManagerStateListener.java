/*
 * Tracks the device manager's lifetime for the browser activity. a() builds deviceManager from the
 * Bluetooth manager with a ConnectResultAdapter pointing back to this listener. b() shows a toast,
 * resets connecting and connectStarted, and releases deviceManager.
 */
package com.iflytek.migu.music;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.actions.ibluz.d.c;

final class ManagerStateListener implements c {
    final DeviceBrowserActivity owner;

    ManagerStateListener(DeviceBrowserActivity ktvgutsmanager) {
        owner = ktvgutsmanager;
    }

    public final void a() {
        Log.v("BrowserActivity", "onConnected!!!!!!!!!!!!");
        // Without a Bluetooth manager there is nothing to wrap, so deviceManager stays null.
        if (owner.bluetoothManager == null) {
            owner.deviceManager = null;
        } else {
            DeviceBrowserActivity ktvgutsmanager = owner;
            Context context = owner.context;
            com.actions.ibluz.d.b_2 bluetoothmanager = owner.bluetoothManager;
            ConnectResultAdapter connectresultadapter = new ConnectResultAdapter(this);
            ktvgutsmanager.deviceManager = new com.actions.ibluz.manager.a_2(bluetoothmanager, connectresultadapter);
        }
    }

    public final void b() {
        Log.v("BrowserActivity", "onDisconnected!!!!!!!!!!!!");
        Toast.makeText(owner.context, "\u8BBE\u5907\u5DF2\u65AD\u5F00\u8FDE\u63A5,\u8BF7\u91CD\u65B0\u5F00\u673A", Toast.LENGTH_SHORT).show();
        owner.connecting = false;
        owner.connectStarted = true;
        // a() is called on the old manager before the field is cleared; the null check makes a
        // repeated b() leave deviceManager alone.
        if (owner.deviceManager != null) {
            owner.deviceManager.a();
            owner.deviceManager = null;
        }
    }
}
