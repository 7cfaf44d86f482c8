/*
 * Action listener that calls loadData(false) on the hot works fragment, the same call as its retry
 * click.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

final class HotWorksLoadListener implements ActionListener {
	final HotWorksFragment fragment;
    HotWorksLoadListener(final HotWorksFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onAction() {
		fragment.loadData(false);
	}
}
