/*
 * Opens SelectPhotoActivity for the post being written, passing the upload path, the current photo
 * count and the photo picker.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.activity.album.SelectPhotoActivity;
import com.iflytek.ichang.analytics.Analytics;

/**
 * 添加照片按钮
 */
final class PublishDynamicAddPhotoListener implements View.OnClickListener {
	final PublishDynamicActivity activity;

	PublishDynamicAddPhotoListener(PublishDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Analytics.onEvent("FBDT_006");
		// Nine photos is the cap; at nine or more the tap only logs the event.
		if (activity.getPhotoCount() < 9) {
			SelectPhotoActivity.start(activity, activity.uploadPath, activity.getPhotoCount(), activity.getPhotoPicker());
		}
	}
}
