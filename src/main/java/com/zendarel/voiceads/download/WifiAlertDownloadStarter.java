/*
 * Runnable that shows DownloadManager's confirm-download dialog; accepting it hands the stored url
 * to the download service through WifiAlertDownloadCallback.
 */
package com.zendarel.voiceads.download;

import android.app.Activity;

final class WifiAlertDownloadStarter
	implements Runnable
{
	final Activity activity;
	final String url;

	WifiAlertDownloadStarter(Activity paramActivity, String paramString)
	{
		activity = paramActivity;
		url = paramString;
	}

	@Override
	public final void run()
	{
		DownloadManager.confirmDownload(activity, new WifiAlertDownloadCallback(this));
	}
}
