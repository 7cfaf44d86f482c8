/*
 * Play/pause button handler: pauses when the activity's isPlaying flag is true and resumes
 * otherwise. The activity keeps the flag itself.
 */
package com.iflytek.ichang.activity;

import android.view.View;

/**
 * 播放暂停切换按钮点击事件监听
 */
class LyricsClipPlayToggleListener implements View.OnClickListener {
	final LyricsClipActivity activity;
	
	LyricsClipPlayToggleListener(LyricsClipActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.isPlaying) {
			activity.pausePlayback();
		} else {
			activity.resumePlayback();
		}
	}

}
