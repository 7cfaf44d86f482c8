/*
 * Receives the recorder's events for MvRecordPanel and turns them into panel state and queued UI
 * work. Progress is stored and sent as message 1, and errors are posted as ErrorRunnable. A
 * finished recording posts HideNoticeRunnable. On finish, the position, duration and score totals
 * go to MvRecordActivity.
 */
package com.iflytek.ichang.views;

import android.os.Message;

import com.iflytek.codec.ffmpeg.IjkCustomAudioTrack;
import com.iflytek.ichang.activity.studio.MvRecordActivity;
import com.iflytek.ichang.lyric.LyricLine;
import com.iflytek.ichang.recording.RecordCallback;
import com.iflytek.ichang.utils.StringUtils;

import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 播放和录制的回调
 * 
 */
final class PlayerCallback implements RecordCallback
{
	final MvRecordPanel panel;
	PlayerCallback(MvRecordPanel panel){
		this.panel = panel;
	}

	@Override
	public final void onPrepared() {
		//歌词信息
		List<LyricLine> lyricLines = this.panel.playerHolder.getAccompanyEncoder()==null? null:this.panel.playerHolder.getAccompanyEncoder().getSentences();
		// Until this runs, durationMs is 0 and totalTime is empty, so the progress line shows
		// nothing after its slash.
		this.panel.durationMs = this.panel.playerHolder.getPlayer().getDuration();
		this.panel.totalTime = StringUtils.formatTime(this.panel. durationMs);
		if (lyricLines != null && lyricLines!=null && lyricLines.size() > 0) {
			//开始行中 开始时间
			if(lyricLines.get(0).getWordCount()>0)
				this.panel.lyricStart = lyricLines.get(0).getWord(0).getStartTime();
		}
		
		// Brings the audio in line with a toggle that bindSong restored as selected; channel 2 is
		// what onClick sets when switching on.
		if (panel.accompanyToggle.isSelected()) {
			// set the initial state properly
			IjkMediaPlayer mp = this.panel.playerHolder.getPlayer();
			if (mp == null || mp.getAudioTrack() == null)
				return;
			((IjkCustomAudioTrack) mp.getAudioTrack()).setVoiceChannel(2);
		}
	}

	@Override
	public final void onRecordingDone() {
		this.panel.posterView.post(new HideNoticeRunnable(this));
	}

	@Override
	public void onCountdown(int secs) {
	}

	@Override
	public final void onFinished() {
		// Navigation happens only when the panel's context is an MvRecordActivity; otherwise
		// finishing does nothing here.
		if (this.panel.context instanceof MvRecordActivity)
			((MvRecordActivity) this.panel.context).navigateToTune(panel.playPosition, panel.durationMs,
					this.panel.scoreSum, this.panel.scoreCount);
	}

	@Override
	public final void onProgress(long position) {
		this.panel.playPosition = position;
		Message msg = this.panel.handler.obtainMessage();
		msg.what = 1;
		this.panel.handler.sendMessage(msg);
	}

	@Override
	public final void onError(int type, String reason) {
		this.panel.handler.post(new ErrorRunnable(this,type));
	}

	@Override
	public void onStopped() {
		
	}
}
