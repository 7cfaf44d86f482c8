/*
 * Click handler for the description field: it logs an analytics event, then opens the soft
 * keyboard on that field.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.ViewUtils;

final class EditTextClickListener implements View.OnClickListener {
	final PublishWorksActivity activity;

	EditTextClickListener(PublishWorksActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Analytics.onEvent("LZ027");
		ViewUtils.showSoftInput(activity.context, activity.descriptionEdit, true);
	}
}
