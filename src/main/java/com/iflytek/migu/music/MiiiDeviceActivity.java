/*
 * Asks the user to confirm an MIII device. Each answer sends a stats report with the registry code
 * and the intent's mac extra: yes reports result 1 and then opens the final page, no reports
 * result 0 and then opens DeviceConnectActivity.
 */
package com.iflytek.migu.music;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.external.common.ExternalActivity;
import com.iflytek.migu.music.common.MusicActivityRegistry;
import com.iflytek.migu.music.stats.MusicStatsReporter;

public class MiiiDeviceActivity extends MusicBaseActivity implements View.OnClickListener{

	private TextView secondBtn, firstBtn;

	public static void launch(Context paramContext) {
		ExternalActivity.start(paramContext, MiiiDeviceActivity.class);
	}

	@Override
	protected final int getLayoutId() {
		return MusicPageIds.miiiDevice;
	}

	@Override
	protected final void initViews() {
		firstBtn = (TextView)findView(MusicViewIds.yesButton);
		secondBtn = (TextView)findView(MusicViewIds.noButton);
		firstBtn.setOnClickListener(this);
		secondBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == firstBtn) {
			// The two buttons' reports differ only in the result value, 1 here and 0 below.
			MusicStatsReporter.report(getContext(), String.valueOf(1), MusicActivityRegistry.code, "MIII",
					getIntent().getStringExtra("mac"), "", 1);
			FinishAllActivity.launch(activity);
		}else if(v == secondBtn) {
			MusicStatsReporter.report(getContext(), String.valueOf(1), MusicActivityRegistry.code, "MIII",
					getIntent().getStringExtra("mac"), "", 0);
			DeviceConnectActivity.launch(activity);
		}
	}
}
