/*
 * Shows a "now playing" screen that only displays the no-music hint; it loads no data and
 * registers no listeners.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;

import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintState;

/**
 * 无音乐播放界面
 * 
 */
public class NoMusicActivity extends TitleBaseActivity {
	private BaseHintView hintView;

	@Override
	protected final int getLayoutResId() {
		return R.layout.play_no_music_activity;
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, NoMusicActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected final void initViews() {
		setTitleText("正在播放");
		hintView = (BaseHintView) findViewByIdTyped(R.id.base_hint);
		// The hint state is set once here, and nothing in this class changes it afterwards.
		hintView.setHintState(HintState.NO_MUSIC_PLAY);
	}

	@Override
	protected final void initData() {
	}

	@Override
	protected final void initListeners() {
	}
}
