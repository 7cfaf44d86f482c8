/*
 * Runs one network test off the UI thread. The network type is read when the thread is created.
 * run tests a CDN test url through HttpTester with a NetTestListener. It posts NetTestFinish with
 * the result to the UI thread unless cancel() came first. cancel() sets the flag and asks
 * HttpTester to stop the test for the same network info.
 */
package com.iflytek.ichang.activity;

import com.iflytek.aichang.tv.dnstools.HttpResult;
import com.iflytek.aichang.tv.dnstools.HttpTester;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.utils.DeviceUtils;

class NetTestThread extends Thread {
	final NetTestActivity activity;
	/**
	 * volatile, so a cancel() call from another thread is seen by run.
	 */
	volatile boolean cancelled = false;
	private String netInfo;
	long elapsed = 0;
	
	NetTestThread(NetTestActivity activity){
		this.activity = activity;
		this.netInfo = DeviceUtils.getNetworkType(activity.getApplicationContext());
	}
	
	@Override
	public void run() {
		// The host comes from the "nettest.host" system property, with "speedtest.example" used
		// when it is not set.
		ApiRequest api = new ApiRequest("http://" + System.getProperty("nettest.host", "speedtest.example") + "/static/cdn_test.jsp");
		final HttpResult result = HttpTester.testUrl(api.toUrlString(), netInfo, new NetTestListener(this));
		// If cancel() arrives after this check, NetTestFinish is still posted.
		if (!cancelled) {
			activity.runOnUiThread(new NetTestFinish(this,result));
		}
	}

	public void cancel() {
		this.cancelled = true;
		HttpTester.stopTest(netInfo);
	}
	
}
