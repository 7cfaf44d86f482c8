/*
 * Plays an MV full screen in a player view. The path, cover, lyrics, start time and mute flag come
 * from intent extras, which are read when the layout id is requested. Player playback and
 * visibility follow the activity's resume and pause.
 */
package com.iflytek.ichang.activity;

import android.os.Bundle;
import android.view.View;

import com.iflytek.ichang.views.MvPlayerView;

/**
 * MV全屏播放界面
 */
public class MvFullPlayActivity extends BaseFragmentActivity{

	private String uuid;
	
	private String mvPath;
	
	private String photoPath;
	
	private boolean closeVoice;

	private String lrcPath;
	private long mvStartTime;

	private MvPlayerView playerView;

	@Override
	protected final int getLayoutResId() {
		// Extras are read here as a side effect; with no extras, the fields stay null, false or 0.
		Bundle bundle = getIntent().getExtras();
		
		if(bundle!=null){
			mvPath = bundle.getString("mvPath");
			uuid = bundle.getString("uuid");
			photoPath = bundle.getString("photoPath");
			closeVoice = bundle.getBoolean("closeVoice");
			lrcPath = bundle.getString("lrcPath");
			mvStartTime = bundle.getLong("mvStartTime");
			
		}
		return 2130903079;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		playerView.resume();
		playerView.setVisibility(View.VISIBLE);
	}

	
	@Override
	protected void onPause() {
		// Pauses and hides the player before the superclass pause runs.
		playerView.pause();
		playerView.setVisibility(View.GONE);
		super.onPause();
	}

	@Override
	protected final void initViews() {
		playerView = (MvPlayerView) findViewById(2131165442);
	}

	@Override
	protected final void initData() {
		//将播放器的声音关闭
		if(closeVoice){
			playerView.mute();
		}
		//设置开始播放的起始位置
		playerView.setStartTime(mvStartTime);
		
		playerView.setData(uuid, 2130838761, photoPath, mvPath, lrcPath, true);
	}

	@Override
	protected final void initListeners() {

	}
	
	public  void  onBackPressed() {
		super.onBackPressed();
		// Set after the superclass call, which finishes the activity, so the player can tell that
		// a back press caused the exit.
		playerView.backPressed = true;		
	}


}
