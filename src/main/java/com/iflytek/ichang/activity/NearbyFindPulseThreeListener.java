package com.iflytek.ichang.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import com.iflytek.ihou.chang.app.R;

/**
 * Keeps the third ripple looping until the screen finishes; it is visible only while an animation runs.
 */
class NearbyFindPulseThreeListener implements AnimationListener {
	final NearbyFindActivity activity;
	
	NearbyFindPulseThreeListener(NearbyFindActivity activity){
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.thirdRipple.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Each end hides the view and, until the screen finishes, starts a freshly loaded ripple
		// animation with this same listener.
		activity.thirdRipple.setVisibility(View.INVISIBLE);
		activity.thirdRipple.clearAnimation();
		if (activity.isFinishing()) {
			return;
		}
		Animation loopAnimation = AnimationUtils.loadAnimation(
				activity, R.anim.nearby_radar_ripple_anim);
		loopAnimation.setAnimationListener(this);
		activity.thirdRipple.startAnimation(loopAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
