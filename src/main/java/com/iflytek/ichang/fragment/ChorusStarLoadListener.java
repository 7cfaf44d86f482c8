/*
 * Action listener that calls loadData(false) on the star fragment, the same flag its retry click
 * uses.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

final class ChorusStarLoadListener implements ActionListener {
	final ChorusStarFragment fragment;
    ChorusStarLoadListener(final ChorusStarFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onAction() {
		fragment.loadData(false);
	}
}
