package com.iflytek.aichang.tv.dnstools;

/**
 * Describes the properties of a DHCP configuration.
 */
public final class DhcpInfo {

    /**
     * This is a plain holder whose public fields may stay null. toString prints null fields as
     * "null" and lists gateway second.
     */
    public String ipAddress;

    public String netmask;

    public String dns1;

    public String dns2;

    public String gateway;

    /**
     * The IP address of the server supplying the DHCP configuration.
     */
    public String serverAddress;

    /**
     * The lease duration.
     */
    public int leaseDuration;


    @Override
    public final String toString() {
        return "DHCPInfo [ipAddress=" + ipAddress + ", gateway=" + gateway + ", netmask="
                + netmask + ", dns1=" + dns1 + ", dns2=" + dns2 + ", serverAddress="
                + serverAddress + ", leaseDuration=" + leaseDuration + "]";
    }
}
