/*
 * Turns a list position and scroll state into a header offset for a CoverListFragment and pushes
 * it to the host HostTagActivity through syncHeaderOffset. It acts only when this fragment is the
 * activity's current one. It returns the offset it sent, or 0 otherwise.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.activity.HostTagActivity;
import com.iflytek.ichang.views.IntCombiner;

final class CoverListOverScrollHandler implements IntCombiner {
	final CoverListFragment fragment;
	/**
	 * Holds the last offset sent from the clamping branch. It starts at 0 and is compared against
	 * minus the header height.
	 */
	private int lastScrollOffset;
    CoverListOverScrollHandler(final CoverListFragment fragment){
		this.fragment = fragment;
		lastScrollOffset = 0;
	}
	
	@Override
	public final int combine(final int pos, final int scrollState) {
		int output = 0;
		final HostTagActivity acy = (HostTagActivity) fragment.getHostActivity();
		if (acy != null && acy.getCurrentFragment() == fragment) {
			// A nonzero listOffset, written by the scroll listener, takes priority: the header
			// follows listPosition minus that offset.
			if (fragment.listOffset != 0) {
				// listView处于偏移状态
				acy.syncHeaderOffset(fragment, scrollState, fragment.listPosition - fragment.listOffset);
				output =  fragment.listPosition - fragment.listOffset;
			} else {
				// Once the header was fully hidden and scrolling continues, the offset stays
				// pinned at minus the header height.
				if (lastScrollOffset == -fragment.headerView.getHeaderHeight() && scrollState != 0) {
					// listView从头开始滚动了
					acy.syncHeaderOffset(fragment, scrollState, -fragment.headerView.getHeaderHeight());
					output = -fragment.headerView.getHeaderHeight();
				} else {
					if (scrollState == 0) {
						// listView在最后状态
						fragment.listPosition = pos;
						// Clamps the position to the range from minus the header height to 0. With
						// a 200 px header, pos 30 gives 0 and pos -250 gives -200.
						if (fragment.listPosition > 0) {
							fragment.listPosition = 0;
						} else if (fragment.listPosition < -fragment.headerView.getHeaderHeight()) {
							fragment.listPosition = -fragment.headerView.getHeaderHeight();
						}
					} else {
						// listView已被滚走
						fragment.listPosition = -fragment.headerView.getHeaderHeight();
					}
					acy.syncHeaderOffset(fragment, scrollState, fragment.listPosition);
					lastScrollOffset = fragment.listPosition;
					output = lastScrollOffset;
				}
			}
		}
		return output;
	}
}
