/*
 * Retry click handler that calls loadData(false) on the same-city fragment, the same flag its load
 * listener passes.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class ChorusSameCityRetryClick implements View.OnClickListener {
	final ChorusSameCityFragment fragment;
    ChorusSameCityRetryClick(final ChorusSameCityFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(final View v) {
		fragment.loadData(false);
	}
}
