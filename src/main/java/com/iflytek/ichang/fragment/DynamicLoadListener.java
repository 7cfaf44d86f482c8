/*
 * Action listener that requests the next dynamics with false and -1. It does nothing while the
 * fragment has no controller.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

/**
 * 加载回调函数
 */
final class DynamicLoadListener implements ActionListener {
	final DynamicFragment fragment;
    DynamicLoadListener(final DynamicFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onAction() {
		if (fragment.controller != null) {
			fragment.controller.requestNextDynamics(false, -1);
		}
	}
}
