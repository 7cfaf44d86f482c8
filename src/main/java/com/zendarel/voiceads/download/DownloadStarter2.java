package com.zendarel.voiceads.download;

import android.app.Activity;

/**
 * Same as DownloadStarter, but it asks through confirmDownload and a ConfirmCallback.
 */
final class DownloadStarter2
	implements Runnable
{
	final Activity activity;
	final String url;

	DownloadStarter2(Activity paramActivity, String paramString)
	{
		activity = paramActivity;
		url = paramString;
	}

	@Override
	public final void run()
	{
		DownloadManager.confirmDownload(activity, new DownloadStartCallback2(this));
	}
}
