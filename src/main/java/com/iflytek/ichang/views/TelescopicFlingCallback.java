/*
 * Animation step listener for a TelescopicViewGroup fling. Each step applies the value as a fling
 * offset. At the end it calls the header's onCollapsed only when no touch is in progress, then
 * calls onAnimationEnd.
 */
package com.iflytek.ichang.views;

import com.iflytek.ichang.utils.AnimationStepListener;

final class TelescopicFlingCallback implements AnimationStepListener {
	final TelescopicViewGroup group;

	TelescopicFlingCallback(TelescopicViewGroup group) {
		this.group = group;
	}

	@Override
	public final void onStep(int value) {
		TelescopicViewGroup.applyFlingOffset(group, value);
	}

	@Override
	public final void onEnd() {
		if (!group.isTouching) {
			group.header.onCollapsed();
		}
		group.onAnimationEnd();
	}
}
