/*
 * Turns a ValueAnimator's running value into per-frame deltas, passing each to one of two
 * SweetCircularView access methods chosen by orientation 0 or 1.
 */
package com.iflytek.ichang.views.gallery;

import com.nineoldandroids.animation.ValueAnimator;

final class CircularScrollAnimator implements ValueAnimator.AnimatorUpdateListener {
	final SweetCircularView owner;

	private float lastValue;

	CircularScrollAnimator(SweetCircularView link) {
		this.owner = link;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator value) {
		
		float animatedValue = ((Float) value.getAnimatedValue()).floatValue();
		if(owner.orientation == 0){
			SweetCircularView.access$1800(owner, animatedValue-lastValue);
		}else if(owner.orientation == 1){
			SweetCircularView.access$1900(owner, animatedValue - lastValue);
		}
		// Starts at 0, so values 0.3 then 0.5 give deltas 0.3 then 0.2.
		lastValue = animatedValue;

	}
}
