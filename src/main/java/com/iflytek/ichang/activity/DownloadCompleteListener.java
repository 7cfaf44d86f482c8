package com.iflytek.ichang.activity;

import com.iflytek.ichang.download.service.DownloadStateListener;
import com.iflytek.ichang.download.service.DownloadTask;

import java.io.File;

final class DownloadCompleteListener implements DownloadStateListener
{
	final SimplePlayActivity host;

	final File file;

	DownloadCompleteListener(SimplePlayActivity simplePlayActivity, File file)
	{
		host = simplePlayActivity;
		this.file = file;
	}
	@Override
    public final void onStateChanged(DownloadTask task)
    {
	    if(task.status == 600)
	    {
	    	SimplePlayActivity.access$2000(host, file.getPath());
	    }
    }
}
