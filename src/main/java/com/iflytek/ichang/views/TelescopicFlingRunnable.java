/*
 * Deferred check that sets the group's scrollOffset to minus the header height when the header is
 * taller than the absolute stored offset. For example, header 200 and offset -150 give
 * scrollOffset -200; otherwise scrollOffset is left unchanged.
 */
package com.iflytek.ichang.views;

final class TelescopicFlingRunnable implements Runnable {
	final TelescopicViewGroup group;
	final int offset;

	TelescopicFlingRunnable(TelescopicViewGroup group, int velocity) {
		this.group = group;
		this.offset = velocity;
	}

	@Override
	public final void run() {
		final int headerHeight = group.header.getHeaderHeight();
		if (headerHeight > Math.abs(offset)) {
			group.scrollOffset = -headerHeight;
		}
	}
}
