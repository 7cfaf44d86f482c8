/*
 * Moves upload callbacks onto the editor's uiHandler: errors go to UploadResultRunnable and JSON
 * replies go to PosterParseRunnable. Both are dropped once the editor is finishing or has no
 * handler.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.upload.listener.UploadListener;

final class PublishDynamicUploadListener implements UploadListener {
	final PersonInfoEditActivity activity;

	PublishDynamicUploadListener(PersonInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(final int resultCode) {
		if (!activity.isFinishing()) {
			if (activity.uiHandler != null) {
				activity.uiHandler.post(new UploadResultRunnable(this, resultCode));
			}
		}
	}

	@Override
	public void onResult(final String jsonStr) {
		if (!activity.isFinishing()) {
			if (activity.uiHandler != null) {
				activity.uiHandler.post(new PosterParseRunnable(this,jsonStr));
			}

		}
	}
}
