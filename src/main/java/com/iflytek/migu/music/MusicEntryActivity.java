/*
 * Entry page of the music plugin: the music button leads to device setup, the code button opens an
 * activity loaded by class name, and the back image closes the page. launchWithCode stores the
 * code in MusicActivityRegistry before starting this page, and the stats reports on later pages
 * read it from there.
 */
package com.iflytek.migu.music;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.external.common.ExternalActivity;
import com.iflytek.migu.music.common.MusicActivityRegistry;

public class MusicEntryActivity extends MusicBaseActivity implements View.OnClickListener {

	private TextView musicButton;
	private TextView codeButton;
	private ImageView backImage;


	@Override
	protected final int getLayoutId() {
		return MusicPageIds.musicEntry;
	}

	@Override
	protected final void initViews() {
		musicButton = (TextView)findView(MusicViewIds.musicButton);
		codeButton = (TextView)findView(MusicViewIds.codeButton);
		backImage = (ImageView)findView(MusicViewIds.backButton);
		/**************** 添加返回按钮背景判断  ****************************/
		int bac_id = getContext().getResources().getIdentifier("back_bton", "drawable", getContext().getPackageName());
		backImage.setImageResource(bac_id);

		musicButton.setOnClickListener(this);
		codeButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == musicButton) {
			DeviceSetupActivity.launch(activity);
		}else if(v == codeButton) {
			// Class.forName throws if the class cannot be found; the exception is only printed,
			// and no page opens.
			try {
				Intent imusic = new Intent();
				imusic.setClass(activity, Class.forName("com.iflytek.ichang.activity.MiGuMusicCodeActivity"));
				activity.startActivity(imusic);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(v == backImage) {
			finish();
		}
	}

	/**
	 * 主动启动Activity
	 */
	public static void launchWithCode(Context paramContext, String code) {
		// The code is static shared state, so a later call replaces it for every open page.
		MusicActivityRegistry.code = code;
		ExternalActivity.start(paramContext, MusicEntryActivity.class);
	}
}
