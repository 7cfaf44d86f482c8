/*
 * Watches the tip text animation on the lyrics clip screen and hides the tip on a repeat once the
 * first run is over. Only onAnimationRepeat acts.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class LyricsClipAnimListener implements AnimationListener {
	final LyricsClipActivity activity;
	
	LyricsClipAnimListener(LyricsClipActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// The check runs on every repeat. The tip keeps animating while isFirstRun is true and
		// disappears at the first repeat after the activity clears it.
		if (!activity.isFirstRun ) {	//2次播放时,去掉提示文字
			activity.tipText.clearAnimation();
			activity.tipText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

}
