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
            DhcpInfo info = NetworkUtils.getDhcpInfo(activity);
            if (info != null) {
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
}
