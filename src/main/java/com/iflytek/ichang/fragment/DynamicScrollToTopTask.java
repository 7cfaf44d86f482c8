/*
 * Runnable that selects position 0 of the content list view. It does nothing when that view is
 * null.
 */
package com.iflytek.ichang.fragment;

/**
 * 滚动到顶部回调函数
 */
final class DynamicScrollToTopTask implements Runnable {
	final DynamicFragment fragment;
    DynamicScrollToTopTask(final DynamicFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		if (fragment.contentListView != null) {
			fragment.contentListView.setSelection(0);
		}
	}
}
