/*
 * Runs lyrics clip screen steps on the handler's thread. Message 1 loads the file at
 * activity.lyricsPath. Message 2 closes the progress dialog, shows the tip text, schedules its
 * animation 500 ms later and prepares the player. Other codes are ignored.
 */
package com.iflytek.ichang.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;

class LyricsClipHandler extends Handler {
	final LyricsClipActivity activity;
	
	LyricsClipHandler(LyricsClipActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
	    	case 1 : //下载歌词成功，载入歌词
		    	LyricsClipActivity.loadLyricsFile(activity,new File(activity.lyricsPath));
		    	break;
		    case 2  : //载入声音成功
		    	activity.dismissDialog();	//取消进度对话框
		  		activity.tipText.setVisibility(View.VISIBLE);
		  		// LyricsClipStartAnimTask starts activity.animation on the tip text;
		  		// LyricsClipAnimListener hides the tip on a later repeat.
		  		activity.tipText.postDelayed(new LyricsClipStartAnimTask(this), 500);
				activity.preparePlayer();	//开始播放
		    	break;
	    	default:
	    		break;
	    }
	}

}
