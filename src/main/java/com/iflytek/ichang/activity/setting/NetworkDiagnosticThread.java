package com.iflytek.ichang.activity.setting;

import com.iflytek.aichang.tv.dnstools.DhcpInfo;
import com.iflytek.aichang.tv.dnstools.HostResolver;
import com.iflytek.aichang.tv.dnstools.HttpTester;
import com.iflytek.aichang.tv.dnstools.NetworkDiagnostics;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ihou.chang.app.ApiUrls;

import java.net.URL;

/**
 * Gathers what the feedback report says about the network: addresses and DNS servers, the link
 * state, how the server's host resolves, and a timed request to it (its DnsPingEvent/UrlEvent
 * reach the activity through EventBus). Marks the diagnostics ready when done, even after a failure.
 */
final class NetworkDiagnosticThread extends Thread {
    final SuggestionFeedbackActivity activity;

    NetworkDiagnosticThread(SuggestionFeedbackActivity activity) {
        super("NetworkDiagnostic");
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            android.net.DhcpInfo dhcp = NetworkUtils.getDhcpInfo(activity);
            if (dhcp != null) {
                DhcpInfo info = new DhcpInfo();
                info.ipAddress = dotted(dhcp.ipAddress);
                info.netmask = dotted(dhcp.netmask);
                info.gateway = dotted(dhcp.gateway);
                info.dns1 = dotted(dhcp.dns1);
                info.dns2 = dotted(dhcp.dns2);
                info.serverAddress = dotted(dhcp.serverAddress);
                info.leaseDuration = dhcp.leaseDuration;
                activity.dhcpInfo = info;
                activity.localIps.add(info.ipAddress);
                activity.dnsServers.add(info.dns1);
                activity.dnsServers.add(info.dns2);
            }
            activity.networkDetail = NetworkDiagnostics.getNetworkDiagnostics(activity);
            if (ApiUrls.baseUrl != null) {
                String host = new URL(ApiUrls.baseUrl).getHost();
                activity.dnsDetail.append(host).append(" : ").append(HostResolver.resolveHost(host)).append('\n');
                HttpTester.probeUrl(ApiUrls.baseUrl);
            }
        } catch (Exception e) {
            activity.networkDetail = activity.networkDetail + "\ndiagnostics failed: " + e;
        } finally {
            activity.networkInfoReady = true;
        }
    }

    /** An IPv4 address held in an int (lowest byte first) in dotted form. */
    static String dotted(int address) {
        return (address & 0xff) + "." + ((address >> 8) & 0xff) + "." + ((address >> 16) & 0xff) + "." + ((address >>> 24) & 0xff);
    }
}
