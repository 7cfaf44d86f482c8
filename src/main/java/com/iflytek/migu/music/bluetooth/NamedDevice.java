package com.iflytek.migu.music.bluetooth;

/**
 * A device known only by name and address, not found by a bluetooth scan (the default
 * "Guts Singer" entry of the device list).
 */
public class NamedDevice {

    private final String name;
    private final String address;

    public NamedDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
