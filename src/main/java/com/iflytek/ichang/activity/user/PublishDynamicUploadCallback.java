package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.ichang.upload.manager.PhotoUploadManager;
import com.iflytek.ichang.utils.MobileDataCallback;

/**
 * Runs once mobile-data use is allowed. It queues the upload, clears the draft and closes with
 * scrollToTop.
 */
final class PublishDynamicUploadCallback implements MobileDataCallback {
	final PublishDynamicActivity activity;

	PublishDynamicUploadCallback(PublishDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAllowed() {

		activity.dynamic.setLocalDir(activity.uploadPath);
		activity.dynamic.setUploadFilePath(activity.getUploadFilePath());
		PhotoUploadManager.getInstance().addTask(activity.dynamic);

		activity.clearDraft();

		Intent intent = new Intent();
		intent.putExtra("scrollToTop", true);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();

	}

	@Override
	public void onDenied() {

	}

}
