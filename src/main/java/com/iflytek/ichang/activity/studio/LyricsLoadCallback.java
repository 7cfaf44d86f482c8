/*
 * Runs once mobile data use is allowed. With no network it shows a message and closes the
 * activity. Otherwise it shows a loading dialog and resumes the song download together with lyrics
 * built from the default video info's irc field, reporting to the activity's download listener.
 * Denial does nothing.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.downloads.DownloadController;
import com.iflytek.ichang.utils.MobileDataCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;

//  判断当前网络环境状况，决定是否下载歌词

final class LyricsLoadCallback implements MobileDataCallback {
	final MvRecordActivity activity;

	LyricsLoadCallback(MvRecordActivity a){
		this.activity = a;

	}

	public void onAllowed() {
		if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
			ToastUtils.show(ViewUtils.getString(2131230941));
			activity.finish();
		} else {
			activity.showLoadingDialog2();
			DownloadController.getInstance()
					.resumeSongAndLyrics(activity.downloadTask,
							new Lyrics(this.activity.song.getDefVideoInfo().irc),
							this.activity.downloadListener);
		}
	}

	public void onDenied() {
	}

}
