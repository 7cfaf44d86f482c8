/*
 * Click handler that finishes its CodeScanActivity, ignoring which view was clicked.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class CodeScanBackListener implements View.OnClickListener {
	final CodeScanActivity activity;

	CodeScanBackListener(CodeScanActivity codeScanActivity) {
		this.activity = codeScanActivity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
