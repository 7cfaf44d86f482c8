/*
 * Animation step listener that scrolls TelescopicViewGroup vertically to each stepped value, with
 * x held at 0, and calls onScrollAnimationEnd when finished.
 */
package com.iflytek.ichang.views;

import com.iflytek.ichang.utils.AnimationStepListener;

final class TelescopicScrollCallback implements AnimationStepListener {
	final TelescopicViewGroup group;

	TelescopicScrollCallback(TelescopicViewGroup group) {
		this.group = group;
	}

	@Override
	public final void onStep(int value) {
		group.scrollTo(0, value);
	}

	@Override
	public final void onEnd() {
		TelescopicViewGroup.onScrollAnimationEnd(group);
	}
}
