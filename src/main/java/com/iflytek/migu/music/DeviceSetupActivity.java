/*
 * Offers two choices on a setup page: the OK button opens the device browser, the help button
 * opens DeviceConnectActivity, and the back view closes this page.
 */
package com.iflytek.migu.music;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.external.common.ExternalActivity;

public class DeviceSetupActivity extends MusicBaseActivity implements View.OnClickListener{

	private TextView secondBtn, firstBtn;
	private View backView;

	@Override
	protected final int getLayoutId() {
		return MusicPageIds.deviceSetup;
	}

	@Override
	protected final void initViews() {
		firstBtn = (TextView)findView(MusicViewIds.okButton);
		secondBtn = (TextView)findView(MusicViewIds.helpButton);
		backView = findView(MusicViewIds.backButton);
		backView.setOnClickListener(this);
		firstBtn.setOnClickListener(this);
		secondBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == firstBtn) {
			DeviceBrowserActivity.launch(activity);
		}else if(v == secondBtn) {
			DeviceConnectActivity.launch(activity);
		}else if(v == backView){
			finish();
		}
	}

	/**
	 * Starts this page through ExternalActivity, as the other pages here do.
	 */
	public static void launch(Context paramContext) {
		ExternalActivity.start(paramContext, DeviceSetupActivity.class);
	}

}
