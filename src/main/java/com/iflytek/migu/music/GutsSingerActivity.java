/*
 * Asks the user to confirm a Guts Singer device. Both answers send a stats report with the
 * registry code and the intent's mac extra: yes reports result 1 and then opens the final page, no
 * reports result 0 and then opens the tip page.
 */
package com.iflytek.migu.music;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.external.common.ExternalActivity;
import com.iflytek.migu.music.common.MusicActivityRegistry;
import com.iflytek.migu.music.stats.MusicStatsReporter;

/**
 * GutsSinger设备连接控制页
 */
public class GutsSingerActivity extends MusicBaseActivity implements View.OnClickListener {

	private TextView  secondBtn, firstBtn;

	public static void launch(Context paramContext) {
		ExternalActivity.start(paramContext, GutsSingerActivity.class);
	}

	@Override
	protected final int getLayoutId() {
		return MusicPageIds.gutsSinger;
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
		if (v == firstBtn) {
			// The mac extra can be absent, e.g. when DeviceBrowserActivity starts this page with
			// launch(context) and no extras, in which case getStringExtra returns null.
			MusicStatsReporter.report(getContext(), String.valueOf(1), MusicActivityRegistry.code, "Guts Singer",
					getIntent().getStringExtra("mac"), "", 1);
			FinishAllActivity.launch(activity);
		}else if(v == secondBtn) {
			MusicStatsReporter.report(getContext(), String.valueOf(1), MusicActivityRegistry.code, "Guts Singer",
					getIntent().getStringExtra("mac"), "", 0);
			MusicTipActivity.launch(activity);
		}
	}
}
