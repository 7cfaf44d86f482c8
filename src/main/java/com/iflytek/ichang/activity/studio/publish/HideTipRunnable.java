/*
 * Hides the publish tip unless it is already gone, clearing its running animation first. It is
 * posted with a delay after the tip is shown.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

final class HideTipRunnable implements Runnable {
	final PublishWorksActivity activity;

	HideTipRunnable(PublishWorksActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (View.GONE != activity.publishTip.getVisibility()) {
			activity.publishTip.clearAnimation();
			activity.publishTip.setVisibility(View.GONE);
		}
	}

}
