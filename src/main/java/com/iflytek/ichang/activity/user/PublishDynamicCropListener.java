/*
 * Opens CropPhotoActivity for the photo whose thumbnail was tapped, keeps it as selectedItem, and
 * passes its index among the post's photos.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.activity.album.CropPhotoActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.items.SelectableAlbumPhotoItem;

final class PublishDynamicCropListener implements View.OnClickListener {
	final PublishDynamicActivity activity;

	PublishDynamicCropListener(PublishDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Analytics.onEvent("FBDT_010");
		Object tag = v.getTag();
		// A view without a SelectableAlbumPhotoItem tag only logs the event; the instanceof test
		// already rejects null.
		if (tag != null && tag instanceof SelectableAlbumPhotoItem) {
			activity.selectedItem = (SelectableAlbumPhotoItem) tag;
			CropPhotoActivity.start(activity, activity.selectedItem, activity.getPhotoIndex(activity.selectedItem.getPath()));
		}
	}
}
