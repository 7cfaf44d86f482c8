package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.ichang.upload.photo.PhotoUploadManager;
import com.iflytek.ichang.utils.MobileDataCallback;

/**
 * Runs once mobile-data use is allowed. It queues the upload, marks the draft submitted (its files
 * are kept for the upload) and closes with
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
		activity.dynamic.setUploadFilePath(activity.getPhotoPaths());
		PhotoUploadManager.getInstance().addTask(activity.dynamic);

		activity.submitted = true;

		Intent intent = new Intent();
		intent.putExtra("scrollToTop", true);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();

	}

	@Override
	public void onDenied() {

	}

}
