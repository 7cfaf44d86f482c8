/*
 * Shows a tip page whose OK button only closes it, returning to the page that launched it;
 * ConnectResultListener opens it on result 1 and GutsSingerActivity from its no button.
 */
package com.iflytek.migu.music;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.external.common.ExternalActivity;

public class MusicTipActivity extends MusicBaseActivity implements View.OnClickListener{

	private TextView backButton;

	public static void launch(Context paramContext) {
		ExternalActivity.start(paramContext, MusicTipActivity.class);
	}

	@Override
	protected final int getLayoutId() {
		return MusicPageIds.musicTip;
	}

	@Override
	protected final void initViews() {
		backButton = (TextView)findView(MusicViewIds.okButton);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == backButton) {
			finish();
		}
	}
}
