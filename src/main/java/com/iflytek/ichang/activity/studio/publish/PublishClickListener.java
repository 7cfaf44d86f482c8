/*
 * Publish button handler: it logs an event for a chorus, asks a logged-out user to log in, and
 * otherwise hands control to MobileDataGate with a PublishCheckCallback that carries the publish
 * on.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.MobileDataGate;

final class PublishClickListener implements View.OnClickListener {
	final PublishWorksActivity activity;

	PublishClickListener(PublishWorksActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (PublishWorksActivity.isChorus(activity.works, activity.mode)) {
			Analytics.onEvent("JRHC_012");
		}
		if (!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().login(4);
		} else {
			// The callback is set before checkNetwork so the gate's result reaches this click's
			// callback.
			MobileDataGate.getInstance().setCallback(new PublishCheckCallback(this));
			MobileDataGate.getInstance().checkNetwork(this.activity.context);
		}

	}

}
