/*
 * Delayed step that starts the find tab's tip animation through the layout listener that posted
 * it.
 */
package com.iflytek.ichang.fragment;

final class NearbyTipHideRunnable implements Runnable {
	private final NearbyTipLayoutListener holder;

	NearbyTipHideRunnable(NearbyTipLayoutListener holder) {
		this.holder = holder;
	}

	public final void run() {
		this.holder.fragment.startTipAnimation();
	}
}
