/*
 * Launches the photo source picked for the avatar: row 0 calls PhotoUtils.takePhoto, row 1 calls
 * PhotoUtils.pickPhoto, and any other row does nothing.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.utils.PhotoUtils;

final class PersonInfoPhotoPickListener implements ItemClickCallback {
	final PersonInfoEditActivity activity;

	PersonInfoPhotoPickListener(PersonInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickItem(View view, int position, Object attr) {
		if (position == 0) {
			PhotoUtils.takePhoto(activity.context);
		} else if (1 == position) {
			PhotoUtils.pickPhoto(activity.context);
		}
	}
}
