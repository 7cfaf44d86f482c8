/*
 * Close button handler: releases the player, then finishes the lyrics clip screen without setting
 * a result.
 */
package com.iflytek.ichang.activity;

import android.view.View;

class LyricsClipCloseListener implements View.OnClickListener{
	final LyricsClipActivity activity;
	
	LyricsClipCloseListener(LyricsClipActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.releasePlayer();
		activity.finish();
	}

}
