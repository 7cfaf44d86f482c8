/*
 * Receives Bluetooth manager callbacks for the browser activity. A state change updates or creates
 * the device's entry, a found device with a supported name is added to the list, and a refresh
 * request rebuilds the list. Failures in states 4 and 14 retry the connection, counted in
 * owner.retryCount, up to five times before giving up.
 */
package com.iflytek.migu.music;

import android.bluetooth.BluetoothDevice;
import android.util.Log;
import android.widget.Toast;

import com.actions.ibluz.d.d;
import com.iflytek.migu.music.pojo.DeviceEntry;

final class DeviceConnectionListener implements d {
    final DeviceBrowserActivity owner;

    DeviceConnectionListener(DeviceBrowserActivity connect) {
        owner = connect;
    }

    public final void a(BluetoothDevice d, int i) {
        if (d != null) {
            int s;
            // Only the first callback after a connect request records the start time; onClick and
            // the disconnect handler set the flag again.
            if (owner.connectStarted) {
                owner.connectStartTime = System.nanoTime();
                Log.d("BrowserActivity", (new StringBuilder("------------ mConnectStartTime:")).append(owner.connectStartTime).toString());
                owner.connectStarted = false;
            }
            s = i;
            DeviceEntry deviceentry = owner.findEntry(d);
            // A device the list has not seen yet is added with the reported state.
            if (deviceentry == null) {
                deviceentry = new DeviceEntry(d, s, d.getAddress());
                owner.devices.add(deviceentry);
            }
            Log.i("BrowserActivity",
                  (new StringBuilder("onConnectionStateChanged:")).append(s).append("@").append(d.getName()).toString());
            // State 4 is stored as 3 and state 14 as 1; each retry calls a(d) on the manager and
            // bumps retryCount, so the sixth failure in a row resets the count to 0 and shows the
            // failure message instead.
            if (s == 4) {
                boolean flag = false;
                s = 3;
                if (owner.retryCount < 5) {
                    flag = true;
                    Log.i("BrowserActivity", (new StringBuilder("retry:")).append(owner.retryCount).toString());
                    owner.bluetoothManager.a(d);
                    owner.retryCount++;
                } else {
                    owner.retryCount = 0;
                }
                if (!flag) {
                    Toast.makeText(owner.context, MusicStringIds.reconnectFailedToast, Toast.LENGTH_SHORT).show();
                    // The dialog cannot be cancelled, so the user must pick confirm or cancel; it
                    // is kept in owner.dialog for dismissDialog.
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(owner.context);
                    builder.setTitle(MusicStringIds.dialogTitle);
                    builder.setMessage(MusicStringIds.dialogMessage);
                    builder.setCancelable(false);
                    builder.setPositiveButton(MusicStringIds.dialogConfirm, new ConfirmDialogListener(owner));
                    builder.setNegativeButton(android.R.string.cancel, new CancelDialogListener(owner));
                    owner.dialog = builder.create();
                    owner.dialog.show();
                }
            } else if (s == 14) {
                boolean flag1 = false;
                s = 1;
                if (owner.retryCount < 5) {
                    flag1 = true;
                    Log.i("BrowserActivity", (new StringBuilder("retry:")).append(owner.retryCount).toString());
                    owner.bluetoothManager.a(d);
                    owner.retryCount++;
                } else {
                    owner.retryCount = 0;
                }
                if (!flag1) {
                    Toast.makeText(owner.context, MusicStringIds.connectFailedToast, Toast.LENGTH_SHORT).show();
                }
            }
            // The mapped state is written after the retry logic, so an entry never keeps state 4
            // or 14.
            deviceentry.state = s;
        }
    }

    public final void a() {
        // Rebuilds the list from scratch only while discovery has not started.
        owner.refreshDevices();
    }

    public final void a(BluetoothDevice bluetoothdevice) {
        // Listed devices and devices without a name are skipped; only names containing Mini, Boom
        // Box or MIII are added, with state 3.
        if (bluetoothdevice != null && owner.findEntry(bluetoothdevice) == null && bluetoothdevice.getName() != null) {
            String s = bluetoothdevice.getName();
            if (s.contains("Mini") || s.contains("Boom Box") || s.contains("MIII")) {
                owner.devices.add(new DeviceEntry(bluetoothdevice, 3, bluetoothdevice.getAddress()));
                owner.adapter.setItems(owner.devices);
                owner.adapter.notifyDataSetChanged();
            }
        }
        // Set even when the device is skipped, so later refreshes keep the list until startScan
        // clears the flag.
        owner.discovering = true;
    }
}
