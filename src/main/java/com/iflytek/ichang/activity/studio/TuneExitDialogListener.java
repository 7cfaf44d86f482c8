/*
 * Handles the exit dialog of the tuning screen. Only the confirm button acts: it logs an analytics
 * event, releases the recorder, stops playback, deletes the temporary files and restarts
 * CappellaActivity with the same recording mode. Other buttons and cancel do nothing.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;
import android.os.Bundle;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class TuneExitDialogListener implements DialogButtonListener {
	
	final CappellaTuneActivity activity;
	
	TuneExitDialogListener(CappellaTuneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onButtonClicked(Dialog dialog, int button, Object tag) {
		if (1 == button) {				// 确定
			Analytics.onEvent("L005");
			activity.releaseRecorder();
        	// The player may be null here, so it is stopped only when present; stopPlayer runs
        	// either way.
        	if (activity.player != null) {	
        		activity.player.stop();
        	}
    		activity.stopPlayer();
    		
    		CappellaTuneActivity.clearTempFiles();
    		
    		// 重新进入录制界面
    		Bundle bundle = new Bundle();
    		// Carries recordMode into the restarted recording screen under the key MODE.
    		bundle.putInt("MODE", activity.recordMode);
    		
    		ActivityStack.getInstance().startTopActivityAndFinish(CappellaActivity.class, true, bundle, null);
        }
	}

	@Override
	public void onCancelDialog(Dialog dialog, Object tag) {
		
	}
}
