/*
 * Copies the recorded temporary files into the work's local folder on a background thread, then
 * passes the Works to navigateNext. The MP3 is always copied as resNo.mp3 under localPath; the PCM
 * copy is made only while mixFinished is false.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ihou.chang.app.CachePaths;

import java.io.File;

/**
 * 保存录音任务
 *
 */
final class TuneSaveTask extends IChangAsyncTask {

	final CappellaTuneActivity activity;
	
	private TuneSaveTask(CappellaTuneActivity obj) {
		activity = obj;
	}

	/**
	 * Delegates to the private constructor and ignores the byte argument.
	 */
	TuneSaveTask(CappellaTuneActivity obj, byte unused) {
		this(obj);
	}

	@Override
	protected final Object doInBackground(Object[] args) {
    	// Expects the Works to be the first argument given to execute.
    	Works works = (Works) args[0];
    	FileUtils.copy(new File(CachePaths.recordTempDir + "music.mp3"), new File(works.localPath + works.resNo + ".mp3"), true, true);
    	if (!activity.mixFinished) {
            FileUtils.copy(new File(CachePaths.recordTempDir + "music.pcm"), new File(works.localPath + works.resNo + ".pcm"), true, true);
    	}
    	return works;
    }

	@Override
    protected final void onPostExecute(Object result) {
    	Works testWorks =  (Works)result;
    	// The result is the Works passed in, so navigation is skipped only when that argument was
    	// null.
    	if (testWorks != null) {
    		activity.navigateNext(testWorks);
    	}
    }
}
