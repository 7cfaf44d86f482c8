package com.iflytek.ichang.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import com.iflytek.ihou.chang.app.R;

/**
 * Keeps the first ripple looping until the screen finishes; it is visible only while an animation runs.
 */
class NearbyFindPulseOneListener implements AnimationListener {
	final NearbyFindActivity activity;
	
	NearbyFindPulseOneListener(NearbyFindActivity activity){
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.firstRipple.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Each end hides the view and, until the screen finishes, starts a freshly loaded ripple
		// animation with this same listener.
		activity.firstRipple.setVisibility(View.INVISIBLE);
		activity.firstRipple.clearAnimation();
		if (activity.isFinishing()) {
			return;
		}
		Animation loopAnim = AnimationUtils.loadAnimation(
				activity, R.anim.nearby_radar_ripple_anim);
		loopAnim.setAnimationListener(this);
		activity.firstRipple.startAnimation(loopAnim);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
