/*
 * Shows a final page whose OK button finishes every page in MusicActivityRegistry.
 * MusicBaseActivity adds pages to it in onCreate, so this page closes itself along with the rest.
 */
package com.iflytek.migu.music;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.external.common.ExternalActivity;
import com.iflytek.migu.music.common.MusicActivityRegistry;

public class FinishAllActivity extends MusicBaseActivity implements View.OnClickListener{


	private TextView finishButton;

	/**
	 * Launched from ConnectResultListener on result 0 and from the yes buttons on the Guts Singer
	 * and MIII pages.
	 */
	public static void launch(Context context) {
		ExternalActivity.start(context, FinishAllActivity.class);
	}

	@Override
	protected final int getLayoutId() {
		return MusicPageIds.finishAll;
	}

	@Override
	protected final void initViews() {
		finishButton = (TextView)findView(MusicViewIds.okButton);
		finishButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		for(Activity a: MusicActivityRegistry.activities) {
			a.finish();
		}
	}
}
