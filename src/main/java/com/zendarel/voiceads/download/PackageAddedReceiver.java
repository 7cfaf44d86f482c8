/*
 * Watches package-added broadcasts for DownloadManager. After refreshing the owner's download
 * list, it marks each status-1 entry that matches the installed package as status 2 and reports
 * its install-success urls.
 */
package com.zendarel.voiceads.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendarel.voiceads.util.AdLog;

class PackageAddedReceiver extends BroadcastReceiver
{
	final DownloadManager owner;

	PackageAddedReceiver(DownloadManager paramDownloadManager)
	{
		super();
		owner = paramDownloadManager;
	}

	@Override
	public void onReceive(Context paramContext, Intent paramIntent)
	{
		if ("android.intent.action.PACKAGE_ADDED".equals(paramIntent.getAction()))
		{
			AdLog.debug("Ad_Android_SDK", "有应用被add" + paramIntent.getDataString());
			owner.refreshDownloads();
			for (DownloadInfo localDownloadInfo : owner.downloads)
			{
				if (localDownloadInfo.status == 1)
				{
					AdLog.debug("Ad_Android_SDK", localDownloadInfo.packageName);
					AdLog.debug("Ad_Android_SDK", paramIntent.getDataString());
					// A substring test on the intent data, e.g. "package:com.a.b" contains
					// "com.a.b"; an entry named "noPackage" matches any install.
					if (paramIntent.getDataString().contains(localDownloadInfo.packageName))
					{
						// Moving to status 2 stops the entry from being reported again on later
						// broadcasts.
						localDownloadInfo.status = 2;
						owner.reportUrls(localDownloadInfo.installSuccessUrls);
					}
					else if (localDownloadInfo.packageName.equals("noPackage"))
					{
						localDownloadInfo.status = 2;
						owner.reportUrls(localDownloadInfo.installSuccessUrls);
					}
					AdLog.debug("Ad_Android_SDK", "安装监控");
					AdLog.record(owner.context, "监控：安装完成", 2);
				}
			}
		}
	}
}
