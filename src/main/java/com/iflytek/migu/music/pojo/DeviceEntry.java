package com.iflytek.migu.music.pojo;

import android.bluetooth.BluetoothDevice;

import com.iflytek.migu.music.bluetooth.NamedDevice;

/**
 * One row of the device list: a scanned bluetooth device with its connection state (1 connecting,
 * 3 not connected, 11 connected), or a named device that is not a bluetooth one.
 */
public class DeviceEntry {

    public BluetoothDevice device;
    public NamedDevice namedDevice;
    public int state;
    public String address;

    public DeviceEntry(BluetoothDevice device, int state, String address) {
        this.device = device;
        this.state = state;
        this.address = address;
    }

    public DeviceEntry(NamedDevice namedDevice, String address) {
        this.namedDevice = namedDevice;
        this.state = 3;
        this.address = address;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public NamedDevice getNamedDevice() {
        return namedDevice;
    }

    /** The name shown for the entry. */
    public String getName() {
        return namedDevice != null ? namedDevice.getName() : device.getName();
    }
}
