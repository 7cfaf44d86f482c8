/*
 * Click handler that calls loadData(true) on the same-city fragment, matching the pull listener.
 * The retry and load paths pass false instead.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class ChorusSameCityRefreshClick implements View.OnClickListener {
    final ChorusSameCityFragment fragment;
    ChorusSameCityRefreshClick(final ChorusSameCityFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(final View v) {
		fragment.loadData(true);
	}
}
