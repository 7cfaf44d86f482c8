/*
 * Action listener that calls loadData(false) on the cover list fragment, the same flag its retry
 * click passes.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

final class CoverListLoadListener implements ActionListener {
	final CoverListFragment fragment;
    CoverListLoadListener(final CoverListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onAction() {
		fragment.loadData(false);
	}
}
