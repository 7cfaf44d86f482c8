package com.iflytek.ichang.fragment;

import com.iflytek.ichang.activity.HostTagActivity;

/**
 * Implements the library interface h. The no-argument a does nothing, while a(top) stores top and
 * syncs the header.
 */
final class CoverListScrollListener implements com.handmark.pulltorefresh.library.h {
	final CoverListFragment fragment;
    CoverListScrollListener(final CoverListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void a() {

	}
	
	@Override
	public final void a(final int top) {
		if (fragment.getHostActivity() instanceof HostTagActivity) {
			// listOffset is written only for a HostTagActivity host. The over-scroll handler reads
			// it to choose its branch.
			fragment.listOffset = top;
			final HostTagActivity activity = (HostTagActivity) fragment.getHostActivity();
			if (activity != null) {
				activity.syncHeaderOffset(fragment, 0, fragment.listPosition - fragment.listOffset);
			}
		}
	}
}
