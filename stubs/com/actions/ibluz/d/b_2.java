/** Stand-in for the Actions ibluz bluetooth speaker SDK (com.actions.ibluz.d.b_2): scans for speakers and keeps the connection state. */
package com.actions.ibluz.d;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

/**
 * Scans with the device's BluetoothAdapter and reports found devices. Connecting is a plain
 * stand-in: the speaker answers after the call, on the main looper, as a device does: connecting
 * (state 1), then connected (state 11) when it is bonded or its pairing (createBond) is accepted,
 * else failed (state 4).
 */
public class b_2 {
    private final Context context;
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private d connectionListener;
    private c managerListener;
    private BluetoothDevice connecting;
    private BluetoothDevice connected;
    private boolean receiverRegistered;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (connectionListener != null) {
                    connectionListener.a(device);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                if (connectionListener != null) {
                    connectionListener.a();
                }
            }
        }
    };

    b_2(Context context) {
        this.context = context;
    }

    public void a(d listener) {
        connectionListener = listener;
    }

    public void a(c listener) {
        managerListener = listener;
    }

    /**
     * Whether bluetooth is on.
     */
    public boolean d() {
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Starts a scan; found devices go to the connection listener.
     */
    public void e() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            context.registerReceiver(scanReceiver, filter);
            receiverRegistered = true;
        }
        try {
            adapter.startDiscovery();
        } catch (SecurityException e) {
            if (connectionListener != null) {
                connectionListener.a();
            }
        }
    }

    /**
     * The connected speaker, or null.
     */
    public BluetoothDevice g() {
        return connected;
    }

    /**
     * The speaker being connected, or null.
     */
    public BluetoothDevice a() {
        return connecting;
    }

    /**
     * Connects again (after a failure).
     */
    public void a(BluetoothDevice device) {
        b(device);
    }

    /**
     * Connects to a speaker, dropping the one connected before, which goes idle (state 3).
     */
    public void b(final BluetoothDevice device) {
        if (connected != null && !connected.equals(device)) {
            BluetoothDevice dropped = connected;
            connected = null;
            report(dropped, 3);
            if (managerListener != null) {
                managerListener.b();
            }
        }
        connecting = device;
        handler.post(new Runnable() {
            @Override
            public void run() {
                answer(device);
            }
        });
    }

    /** The speaker's answer to a connect: bonded (or paired now) it connects, else it fails. */
    private void answer(BluetoothDevice device) {
        report(device, 1);
        boolean bonded;
        try {
            bonded = device.getBondState() == BluetoothDevice.BOND_BONDED || device.createBond();
        } catch (SecurityException e) {
            bonded = false;
        }
        connecting = null;
        if (bonded) {
            connected = device;
            report(device, 11);
            if (managerListener != null) {
                managerListener.a();
            }
        } else {
            report(device, 4);
        }
    }

    private void report(BluetoothDevice device, int state) {
        if (connectionListener != null) {
            connectionListener.a(device, state);
        }
    }
}
