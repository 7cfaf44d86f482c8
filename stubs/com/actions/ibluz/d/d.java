/** Stand-in for the Actions ibluz bluetooth speaker SDK (com.actions.ibluz.d.d): listener of scans and connections. */
package com.actions.ibluz.d;

import android.bluetooth.BluetoothDevice;

/**
 * a(device, state) on a connection state change (1 connecting, 3 idle, 11 connected, 4 connect
 * failed, 14 link lost), a() when a scan ends, a(device) for each device found.
 */
public interface d {
    void a(BluetoothDevice device, int state);

    void a();

    void a(BluetoothDevice device);
}
