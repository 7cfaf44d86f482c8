/*
 * Code scan click handler that shows the remind layout and hides the confirm button and the remind
 * text, switching to manual input.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class ManualInputClickListener implements View.OnClickListener {
	final CodeScanActivity activity;

	ManualInputClickListener(CodeScanActivity codeScanActivity) {
		this.activity = codeScanActivity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.remindLayout.setVisibility(View.VISIBLE);
		this.activity.confirmButton.setVisibility(View.GONE);
		this.activity.remindText.setVisibility(View.GONE);
	}
}
