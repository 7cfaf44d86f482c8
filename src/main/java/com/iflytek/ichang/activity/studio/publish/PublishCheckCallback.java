/*
 * Runs once MobileDataGate allows a publish click to go ahead. It first caches the invited friends
 * of a chorus. For coverType 128, it then requires the sorted image files to number works.picNum
 * before it shows a notice dialog, whose button publishes through PublishDialogCallback. Other
 * works publish at once. A denial does nothing.
 */
package com.iflytek.ichang.activity.studio.publish;

import com.iflytek.ichang.R;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.MobileDataCallback;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;

import java.io.File;

final class PublishCheckCallback implements MobileDataCallback {
	final PublishClickListener clickListener;

	PublishCheckCallback(PublishClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void onAllowed() {
		Analytics.onEvent("L0015");

		final PublishWorksActivity activity = clickListener.activity;
		// Only a chorus with at least one invitee is cached.
		if (PublishWorksActivity.isChorus(clickListener.activity.works, clickListener.activity.mode) && !clickListener.activity.invitedUsers.isEmpty()) {
			activity.saveInviteCache(activity.invitedUsers);
		}
		if (128 == clickListener.activity.works.coverType) {
			File[] ffs = clickListener.activity.works.getSortImageFiles();
			int actualPic = 0;
			if (ffs != null) {
				actualPic = ffs.length;
			}
			// A null file array counts as 0 files. For example, picNum 5 with 3 files shows the
			// toast formatted with 2, the shortfall, and does not publish.
			if (actualPic != clickListener.activity.works.picNum) {
				ToastUtils.show(clickListener.activity.getString(R.string.mv_photo_toast, clickListener.activity.works.picNum - actualPic));
			} else {
				DialogUtils.show(clickListener.activity.getString(R.string.dialog_mv_title), clickListener.activity.getString(R.string.dialog_mv_msg, clickListener.activity.works.workName), new String[] { "知道了" },
				              new PublishDialogCallback(this), true, true, null);
			}
		} else {
			activity.publish();
		}
	}

	@Override
	public final void onDenied() {
	}
}
