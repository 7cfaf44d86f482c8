/*
 * On click, asks the singers list activity to reload, without checking any state first.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

final class SingersListRetryClickListener implements View.OnClickListener {
	final SingersListActivity activity;

	SingersListRetryClickListener(SingersListActivity singerslistactivity) {
		activity = singerslistactivity;
		
	}

	@Override
	public final void onClick(View view) {
		activity.reload();
	}
}
