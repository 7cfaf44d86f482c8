/*
 * Receives a works object once WorksManager has resolved its duration and passes it to the host
 * activity through access$1900. This completes the path where LoadWorksTask returned null.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;

final class WorksTimeCallback implements WorksManager.IOnGetWorksTime
{
	final LoadWorksTask task;

	WorksTimeCallback(LoadWorksTask loadWorksTask)
	{
		task = loadWorksTask;
	}

	@Override
	public final void onGetWorksTime(Works works, Object... cookies)
	{
		SimplePlayActivity.access$1900(task.host, works);
	}
}
