/*
 * Watches the download task for a lyrics file and passes the file path to the host's lyrics loader
 * once the task reports status 600.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.download.service.DownloadStatusListener;
import com.iflytek.ichang.download.service.DownloadTask;

import java.io.File;

final class DownloadCompleteListener implements DownloadStatusListener
{
	final SimplePlayActivity host;

	final File file;

	DownloadCompleteListener(SimplePlayActivity simplePlayActivity, File file)
	{
		host = simplePlayActivity;
		this.file = file;
	}
	@Override
    public final void onStatusChanged(DownloadTask task)
    {
	    // Every other status value is ignored.
	    if(task.status == 600)
	    {
	    	SimplePlayActivity.loadLyricsFile(host, file.getPath());
	    }
    }
}
