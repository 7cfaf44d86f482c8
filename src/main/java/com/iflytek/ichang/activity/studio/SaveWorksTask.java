/*
 * Copies the recording's temporary outputs into the work's folder on a background thread, then
 * reports the saved work to the recording screen. Pitch, score and mp3 data from recordTempDir go
 * to localPath plus resNo with matching extensions. The raw pcm is copied only when cacheValid is
 * false, and the log only in debug mode.
 */
package com.iflytek.ichang.activity.studio;

import android.os.SystemClock;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ihou.chang.app.AppConfig;
import com.iflytek.ihou.chang.app.CachePaths;

import java.io.File;

/**
 * 数据准备完毕保存work数据
 *
 */
final class SaveWorksTask extends IChangAsyncTask {

	final RecordTuneActivity activity;

	SaveWorksTask(RecordTuneActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		Works work = (Works) params[0];
		SystemClock.sleep(200);
		// 将数据复制到相应的目录下
		File file = new File(CachePaths.recordTempDir + "localpitch.data");
		FileUtils.copyFile(file, new File(work.localPath + work.resNo + ".pitch"), true, true);
		file = new File(CachePaths.recordTempDir + "localscore.data");
		FileUtils.copyFile(file, new File(work.localPath + work.resNo + ".score"), true, true);
		file = new File(CachePaths.recordTempDir + "music" + ".mp3");
		FileUtils.copyFile(file, new File(work.localPath + work.resNo + ".mp3"), true, true);
		if (!activity.cacheValid) {
			file = new File(CachePaths.recordTempDir + "music" + ".pcm");
			FileUtils.copyFile(file, new File(work.localPath + work.resNo + ".pcm"), true, true);
		}
		if (AppConfig.debugMode) {
			file = new File(CachePaths.recordTempDir + "log.txt");
			FileUtils.copyFile(file, new File(work.localPath + "/log.txt"), true, true);
		}
		return work;
	}

	@Override
	protected final void onPostExecute(Object r) {
		Works work = (Works) r;
		// work is null only when the task was started with a null first parameter, and in that
		// case no success callback runs.
		if (work != null) {
			activity.saveWorksSuccess(work);
		}
	}
}
