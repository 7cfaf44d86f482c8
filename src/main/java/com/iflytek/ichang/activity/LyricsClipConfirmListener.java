/*
 * Confirm button handler: returns the chosen clip start to the caller as RESULT_OK, then releases
 * the player and closes the screen.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 确认按钮点击事件监听
 */
class LyricsClipConfirmListener implements View.OnClickListener {
	final LyricsClipActivity activity;
	
	LyricsClipConfirmListener(LyricsClipActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		// playPosition is read at the moment of the click and sent back as the "startTime" extra.
		data.putExtra("startTime", activity.playPosition);
		activity.setResult(Activity.RESULT_OK, data);
		activity.releasePlayer();
		activity.finish();
	}

}
