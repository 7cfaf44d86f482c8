/*
 * Handles the song check reply. On success with a loaded song, it passes the song to the activity
 * and prepares the download; success with no song closes the activity with a message. Status -201
 * closes it and posts a delayed step to the activity's handler, and other failures close it with a
 * network message.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpResult;
import com.iflytek.ichang.http.HttpUiCallback;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * 歌曲验证请求结果回调
 */
final class SongCheckCallback implements HttpUiCallback {
	final MvRecordActivity activity;

	SongCheckCallback(MvRecordActivity a){
		this.activity = a;

	}
	
	public void resultUI(VolleyError error, HttpResult result) {
		activity.dismissLoadingDialog();
		if (result.reply.isSuccess()) {
			if (activity.song == null) {
				ToastUtils.showLong("歌曲不存在！");
				activity.finish();
			} else {
				MvRecordActivity.access$2500(activity, activity.song);
				activity.prepareDownload();
			}
		} else if (result.reply.status == -201) {
			activity.finish();
			SongRecordActivity.postWithDefaultDelay(activity.handler);
		} else {
			ToastUtils.showLong("请检查你的网络连接!");
			activity.finish();
		}
	}
}
