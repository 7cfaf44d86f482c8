/*
 * Implements the library interface n for the hot works grid: a calls loadData(true) and b calls
 * loadData(false), like the load and retry listeners.
 */
package com.iflytek.ichang.fragment;

import com.handmark.pulltorefresh.library.extras.GridViewWithHeaderAndFooter;

final class HotWorksPullListener implements com.handmark.pulltorefresh.library.n<GridViewWithHeaderAndFooter> {
	final HotWorksFragment fragment;
    HotWorksPullListener(final HotWorksFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void a() {
		fragment.loadData(true);
	}
	
	@Override
	public final void b() {
		fragment.loadData(false);
	}
}
