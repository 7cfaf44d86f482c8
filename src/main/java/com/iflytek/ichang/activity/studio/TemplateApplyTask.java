/*
 * Clears the local work's upload resources on a background thread while a loading dialog shows,
 * then dismisses the dialog and opens MakeMvActivity with the work and the template at the chosen
 * position.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.mv.Template;

/**
 * 应用模板任务
 */
final class TemplateApplyTask extends IChangAsyncTask {
	
	final TemplateActivity activity;
	
	/**
	 * Indexes activity.templates only in onPostExecute, so the list must still hold that position
	 * when the task ends.
	 */
	final int position;
	
	TemplateApplyTask(TemplateActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		activity.localWork.clearUploadResources();
		return null;
	}
	
	@Override
	protected final void onPreExecute() {
		activity.showLoadingDialog();
	}
	
	@Override
	protected final void onPostExecute(Object object) {
		activity.dismissDialog();		
		MakeMvActivity.start(activity, activity.localWork, activity.templates.get(position));	
	}
}
