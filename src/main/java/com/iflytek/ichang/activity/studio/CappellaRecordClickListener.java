/*
 * Toggles a cappella recording according to the record button's label. On "开始" (start) it prepares
 * the temp directory, starts the activity's RecordController with time limit on, relabels the
 * button "完成" (finish) and shows the recording tip. On any other label it logs an analytics event
 * and opens a confirmation dialog tagged "finish_tip".
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ihou.chang.app.CachePaths;
import com.iflytek.ichang.recording.RecordController;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.FileUtils;

final class CappellaRecordClickListener implements View.OnClickListener {
	final CappellaActivity activity;

	CappellaRecordClickListener(CappellaActivity cappellaactivity) {
		activity = cappellaactivity;
		
	}

	@Override
	public final void onClick(View view) {
		if ("开始".equals(activity.recordButton.getText().toString())) {
			FileUtils.prepareDir(CachePaths.recordTempDir);
			// The controller is created only once and reused on later starts, so its callback is
			// attached only here; the channel is set again on every start.
			if (activity.recorder == null) {
				activity.recorder = new RecordController(activity.context, CachePaths.recordTempDir);
				activity.recorder.setCallback(CappellaActivity.createRecordListener(activity));
			}
			activity.recorder.setChannel(CappellaActivity.access$3000(activity));
			activity.recorder.enableTimeLimit();
			activity.recorder.start();
			activity.recordButton.setText("完成");
			activity.tipText.setText("清唱录制中...");
		} else {
			Analytics.onEvent("L001");
			activity.showChoiceDialog(null, "当前歌曲还没有结束，确认要完成录制吗？", 
					new String[] { "取消", "确定" }, true, "finish_tip");
		}
	}
}
