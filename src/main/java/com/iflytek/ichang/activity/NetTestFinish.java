/*
 * Runs on the UI thread when a network test thread finishes. It re-enables the start button and
 * rates the measured speed with a toast. It then copies the log into the result view and sends the
 * speed, ping time and DNS server as feedback. A failed result stops after the error toast.
 */
package com.iflytek.ichang.activity;

import com.iflytek.aichang.tv.dnstools.DhcpInfo;
import com.iflytek.aichang.tv.dnstools.HttpResult;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class NetTestFinish implements Runnable {
    final NetTestThread task;
    final HttpResult result;

    NetTestFinish(NetTestThread thread, HttpResult httpResult) {
        task = thread;
        result = httpResult;
    }

    @Override
    public final void run() {
        task.activity.startButton.setText("\u5f00\u59cb\u68c0\u6d4b");
        task.activity.startButton.setEnabled(true);
        // An early return here leaves resultText untouched and sends no feedback.
        if (!result.success) {
            ToastUtils.show("\u7f51\u7edc\u68c0\u6d4b\u5931\u8d25\uFF0C\u8BF7\u91CD\u8BD5\uFF01");
            return;
        }
        long l = result.transferMillis;
        // Same kilobytes-per-second formula as the log entries. For example, 1024000 bytes in 4000
        // ms gives 1000 / 4.0 = 250.
        long l1 = (long) (result.bytesReceived / 1024L / (l / 1000.0F));
        // Three bands: 200 or more, 100 to 199, and below 100. For example, 150 gets the middle
        // message.
        if (l1 >= 200L) {
            ToastUtils.show("\u60A8\u7684\u7F51\u7EDC\u72B6\u6001\u826F\u597D~");
        } else
            if (l1 >= 100L) {
                ToastUtils.show("\u60A8\u7684\u7F51\u7EDC\u6709\u70B9\u6162\u54E6~");
            } else {
                ToastUtils.show("\u60A8\u7684\u7F51\u7EDC\u5F88\u6162\u54E6~");
            }
        task.activity.resultText.setText(task.activity.log.toString());
        DhcpInfo dhcpInfo = NetworkUtils.getDhcpInfo(task.activity.getApplicationContext());
        String dns;
        // With no DHCP info, an empty DNS string is sent instead of null.
        if (dhcpInfo != null)
            dns = dhcpInfo.dns1;
        else
            dns = "";
        // startTime holds the ping milliseconds stored by NetTestListener, or 0 after a failed
        // ping.
        NetTestActivity.sendNetSpeedFeedback(result.bytesReceived, result.transferMillis, task.activity.startTime, dns, new NetTestUploadCallback(this));
    }
}
