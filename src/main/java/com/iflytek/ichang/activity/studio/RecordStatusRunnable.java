/*
 * Turns a recorder error code into a UI reaction on the main thread. Codes 0 and 2 show a
 * resource-error toast and finish the activity. Code 1 sends message 5. Any other code shows a
 * recording-failed toast and finishes.
 */
package com.iflytek.ichang.activity.studio;

import android.widget.Toast;

import com.iflytek.ichang.utils.ToastUtils;

/**
 * 录制状态处理线程
 *
 */
final class RecordStatusRunnable implements Runnable {
	
	final CappellaRecordProgressListener owner;
	
	final int progressCode;
	
	RecordStatusRunnable(CappellaRecordProgressListener obj, int errorCode) {
		owner = obj;
		progressCode = errorCode;
	}

	@Override
	public final void run() {
		if (progressCode == 2) {
            ToastUtils.show(owner.activity, "歌曲资源错误", Toast.LENGTH_SHORT);
            owner.activity.finish();
        } else if (progressCode == 0) {
            ToastUtils.show(owner.activity, "歌曲资源错误", Toast.LENGTH_SHORT);
            owner.activity.finish();
        } else if (progressCode == 1) {
        	// The finishing flag is set before the message is sent, so repeated code 1 errors send
        	// message 5 only once.
        	if (!owner.activity.finishing) {
        		owner.activity.finishing = true;
        		owner.activity.handler.obtainMessage(5).sendToTarget();
        	}
        } else {
        	ToastUtils.show(owner.activity, "录制失败", Toast.LENGTH_SHORT);
        	owner.activity.finish();
        }
	}
}
