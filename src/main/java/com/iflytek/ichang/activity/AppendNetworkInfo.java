/*
 * Runnable for the UI thread that writes the device IP, the network type and, when available, the
 * first DNS server into the activity's log, each behind a fixed label and ending in a newline.
 * NetTestListener posts it when a test starts.
 */
package com.iflytek.ichang.activity;

import com.iflytek.aichang.tv.dnstools.DhcpInfo;
import com.iflytek.ichang.utils.NetworkUtils;

final class AppendNetworkInfo implements Runnable {
    final NetTestListener listener;

    AppendNetworkInfo(NetTestListener netTestListener) {
        listener = netTestListener;
    }

    @Override
    public final void run() {
        // The address is appended exactly as NetworkUtils returns it; the local s is reused below
        // for the DNS value.
        String s = NetworkUtils.getIpAddress(listener.task.activity.getApplicationContext());
        listener.task.activity.log.append("\u7528\u6237ip\uFF1A");
        listener.task.activity.log.append(s);
        listener.task.activity.log.append("\n");
        listener.task.activity.log.append("\u7F51\u7EDC\u7C7B\u578B\uFF1A");
        // Type 1 prints a fixed WIFI label, types 2 and 3 print NetworkUtils's type name, and any
        // other value prints a fixed fallback label.
        switch (NetworkUtils.getNetworkType(listener.task.activity.getApplicationContext())) {
            case 1:
                listener.task.activity.log.append("WIFI");
                break;

            case 3:
            case 2:
                listener.task.activity.log.append(NetworkUtils.getNetworkTypeName(listener.task.activity.getApplicationContext()));
                break;

            default:
                listener.task.activity.log.append("\u672A\u77E5");
                break;
        }
        listener.task.activity.log.append("\n");
        // When NetworkUtils returns no DHCP info, the DNS entry is left out entirely, so the log
        // gets two lines instead of three.
        DhcpInfo dhcpInfo = NetworkUtils.getDhcpInfo(listener.task.activity.getApplicationContext());
        if (dhcpInfo != null) {
            listener.task.activity.log.append("DNS\uFF1A");
            s = dhcpInfo.dns1;
            listener.task.activity.log.append(s);
            listener.task.activity.log.append("\n");
        }
    }
}
