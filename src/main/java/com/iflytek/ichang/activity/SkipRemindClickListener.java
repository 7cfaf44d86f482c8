/*
 * On click of the skip-remind control, saves the activity's autoFocus value under the
 * "is_skip_remind" preference. It then hides the remind layout and starts scanning.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ihou.chang.app.IchangApplication;

final class SkipRemindClickListener implements View.OnClickListener {
	final CodeScanActivity activity;

	SkipRemindClickListener(CodeScanActivity codeScanActivity) {
		this.activity = codeScanActivity;
	}

	@Override
	public final void onClick(View v) {
		IchangApplication.getInstance();
		PreferenceUtils.getInstance().put("is_skip_remind", this.activity.autoFocus);
		this.activity.remindLayout.setVisibility(View.GONE);
		this.activity.startScanning();
	}
}
