/*
 * Action listener that calls loadData(false) on the same-city fragment, the same flag its retry
 * click passes.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

final class ChorusSameCityLoadListener implements ActionListener {
	final ChorusSameCityFragment fragment;
    ChorusSameCityLoadListener(final ChorusSameCityFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onAction() {
		fragment.loadData(false);
	}
}
