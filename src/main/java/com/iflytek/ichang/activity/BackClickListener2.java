package com.iflytek.ichang.activity;

import android.view.View;

/**
 * Closes the code scan page.
 */
final class BackClickListener2 implements View.OnClickListener {
	final CodeScanActivity activity;

	BackClickListener2(CodeScanActivity codeScanActivity) {
		this.activity = codeScanActivity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
