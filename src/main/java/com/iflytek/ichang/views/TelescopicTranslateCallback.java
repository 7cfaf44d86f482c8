/*
 * Animation step listener that applies each stepped value to the group's content view through
 * setOffset, and calls the group's onAnimationEnd when done.
 */
package com.iflytek.ichang.views;

import com.iflytek.ichang.utils.AnimationStepListener;

final class TelescopicTranslateCallback implements AnimationStepListener {
	final TelescopicViewGroup group;

	TelescopicTranslateCallback(TelescopicViewGroup group) {
		this.group = group;
	}

	@Override
	public final void onStep(int value) {
		TelescopicViewGroup.setOffset(group.contentView, value);
	}

	@Override
	public final void onEnd() {
		group.onAnimationEnd();
	}
}
