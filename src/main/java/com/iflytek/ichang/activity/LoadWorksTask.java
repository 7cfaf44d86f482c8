/*
 * Prepares a Works object in the background and hands it to the host's publishWorks. When a
 * cover-type-64 work has no duration yet, WorksManager resolves the duration and WorksTimeCallback
 * delivers the works later.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;

final class LoadWorksTask extends IChangAsyncTask
{
	final SimplePlayActivity host;

	LoadWorksTask(SimplePlayActivity simplePlayActivity)
	{
		host = simplePlayActivity;
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		Works works = null;
		Works[] ws = (Works[]) params;
		// A null or empty params array, or a null first element, leaves works null, and null is
		// returned.
		if (null != ws && ws.length > 0 && null != ws[0])
		{
			works = ws[0];
			works.clearUploadResources();
			// the duration is resolved asynchronously; the callback delivers the works instead
			if (64 == works.coverType
			        && works.worksTime <= 0)
			{
				WorksManager.getInstance().initGeneralWorksTime(works,
				        new WorksTimeCallback(this));
				// Returning null here means onPostExecute calls publishWorks with null on this
				// path.
				works = null;
			}
		}
		return works;
	}

	@Override
	protected void onPostExecute(Object result)
	{
		Works works = (Works) result;
		SimplePlayActivity.publishWorks(host, works);
	}
}
