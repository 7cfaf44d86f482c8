/*
 * Calls hideNewDynamicTip only while the host activity is not finishing. getHostActivity must not
 * return null when this runs.
 */
package com.iflytek.ichang.fragment;

/**
 * 延时隐藏有新动态的提示条
 */
final class DynamicDelayedRefreshTask implements Runnable {
	final DynamicFragment fragment;
    DynamicDelayedRefreshTask(final DynamicFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		if (!fragment.getHostActivity().isFinishing()) {
			fragment.hideNewDynamicTip();
		}
	}
}
