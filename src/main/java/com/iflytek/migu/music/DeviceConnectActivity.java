package com.iflytek.migu.music;

import android.content.Context;

import com.iflytek.external.common.ExternalActivity;

/**
 * Help page for connecting a speaker (how to pair it, whom to call); its back button returns to
 * the page it was opened from.
 */
public class DeviceConnectActivity extends MusicBaseActivity {

	public static void launch(Context context) {
		ExternalActivity.start(context, DeviceConnectActivity.class);
	}

	@Override
	protected final int getLayoutId() {
		return MusicPageIds.deviceConnect;
	}

	@Override
	protected final void initViews() {
		findView(MusicViewIds.backButton).setOnClickListener(new RescanButtonListener(this));
	}
}
