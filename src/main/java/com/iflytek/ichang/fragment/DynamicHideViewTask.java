/*
 * Runnable that clears any animation on the publish tip view and sets it GONE. When the view is
 * already GONE it does nothing, so repeated runs leave it unchanged.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * 延时回调函数
 */
final class DynamicHideViewTask implements Runnable {
	final DynamicFragment fragment;
    DynamicHideViewTask(final DynamicFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		if (View.GONE != fragment.publishTipView.getVisibility()) {
			fragment.publishTipView.clearAnimation();
			fragment.publishTipView.setVisibility(View.GONE);
		}
	}
}
