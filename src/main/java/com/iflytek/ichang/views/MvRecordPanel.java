/*
 * Drives the MV recording screen. The constructor routes the accompaniment, re-sing and finish
 * buttons and the root view to onClick, and registers ScoreListener and PlayerCallback on the
 * recorder. Those callbacks store progress, duration and score totals in this panel's fields and
 * queue messages to its PanelHandler, which draws the status and score lines. Clicks take effect
 * only after bindSong has set a song. The record icon's tag is a Boolean that is true while the
 * icon shows.
 */
package com.iflytek.ichang.views;

import com.iflytek.ihou.chang.R;
import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.codec.ffmpeg.IjkCustomAudioTrack;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.recording.AccompanyRecorder;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;

import java.util.Random;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * mv录制界面的控制面板
 */
public final class MvRecordPanel implements View.OnClickListener {
	AccompanyRecorder playerHolder;
	TextView accompanyToggle;
	TextView statusView;
	ImageView posterView;
	View recordIcon;
	private TextView scoreLabel;
	/**
	 * Comment pools for a sentence score, ordered from the lowest score band to the highest;
	 * PanelHandler picks one entry at random from the matching pool.
	 */
	String[] scoreTextsLow = { "再接再厉", "声音太小了吧", "插耳麦了没？", "别害羞嘛！" };
	String[] scoreTextsMid = { "不错哦？", "很有实力嘛", "还要继续练习哦" };
	String[] scoreTextsGood = { "唱的太好听了", "你要加油哦", "继续努力吧" };
	String[] scoreTextsGreat = { "原唱都被你打败了", "原来是潜力股", "你太会唱了吧！" };
	String[] scoreTextsHigh = { "非常不错哦", "太厉害了吧！", "真是棒极了！" };
	String[] scoreTextsPerfect = { "酷毙了！", "Perfect！", "可以去参加好声音了！" };
	Random random = new Random();
	private Song song;
	private boolean accompanyOn = false;
	/**
	 * mv录制界面 重唱按钮
	 */
	private TextView reRecordButton;
	/**
	 * mv录制界面 完成按钮
	 */
	private TextView finishButton;
	TextView scoreText = null;
	/**
	 * One builder is reused for both the progress line and the score line, so PanelHandler locks
	 * on it while it rebuilds the text.
	 */
	SpannableStringBuilder statusText = new SpannableStringBuilder();
	String totalTime = "";

	/**
	 * Running total and count of sentence scores from ScoreListener. reset clears them, and
	 * onFinished passes them to MvRecordActivity.navigateToTune.
	 */
	int scoreSum = 0;
	int scoreCount = 0;
	boolean dialogShown = false;

	/**
	 * Start time of the first word of the first lyric line, or -1 until PlayerCallback.onPrepared
	 * finds such a word.
	 */
	long lyricStart = -1;
	Context context;
	long playPosition = 0;
	long durationMs = 0;
	View rootView = null;
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so the panel must be
	 * built on a thread that has one; all status updates and error handling run there.
	 */
	Handler handler = new PanelHandler(this);

	private int lastScoreMessage = -1;
	// 设置对话框是否正在显示
	boolean dialogOpen = false;
	ForegroundColorSpan scoreColorSpan; // 状态文字的高亮颜色

	public MvRecordPanel(Context context, AccompanyRecorder playerHolder,
			View rootView) {
		this.context = context;
		this.playerHolder = playerHolder;
		this.rootView = rootView;
		accompanyToggle = (TextView) rootView.findViewById(R.id.btn_enable_mic);
		reRecordButton = (TextView) rootView.findViewById(R.id.btn_re_sing);
		finishButton = (TextView) rootView.findViewById(R.id.btn_finish_sing);
		statusView = (TextView) rootView.findViewById(R.id.txt_sing_status);
		posterView = (ImageView) rootView.findViewById(R.id.img_notice);
		recordIcon = rootView.findViewById(R.id.img_record_icon);
		recordIcon.setTag(true);
		scoreText = (TextView) rootView.findViewById(R.id.txt_score_status);
		scoreLabel = (TextView) rootView.findViewById(R.id.txt_single_score);

		accompanyToggle.setOnClickListener(this);
		reRecordButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		rootView.setOnClickListener(this);

		playerHolder.setPlaybackListener(new ScoreListener(this));
		playerHolder.setListener(new PlayerCallback(this));
	}

	/**
	 * 绑定歌曲 新歌曲需要重新初始化
	 */
	public final void bindSong(Song song) {
		this.song = song;
		playerHolder.start();
		handler.removeMessages(3);
		// Only sources other than "n" restore the saved accompaniment choice; otherwise the toggle
		// keeps its current state.
		if (!"n".equals(this.song.source)) {
			boolean enabled = PreferenceUtils.getInstance().getBoolean(
					"last_song_record_accompany", false);
			accompanyOn = enabled;
			accompanyToggle.setSelected(enabled);
		}
	}

	public final void onStart() {
		playerHolder.stop();
		handler.removeMessages(3);
	}

	public final void reset() {
		handler.removeMessages(3);
		playerHolder.restart();
		scoreSum = 0;
		scoreCount = 0;
		lastScoreMessage = -1;
		scoreText.setText("");
		scoreText.setVisibility(View.GONE);
		scoreLabel.setVisibility(View.GONE);
	}

	@Override
	public final void onClick(View v) {
		if (this.song != null) {
			if (v == accompanyToggle) {
				// With no player or audio track, the click is dropped before accompanyOn flips, so
				// the toggle stays in step with the audio.
				IjkMediaPlayer mp = playerHolder.getPlayer();
				if (mp == null || mp.getAudioTrack() == null)
					return;
				((IjkCustomAudioTrack) mp.getAudioTrack())
						.setVoiceChannel(accompanyOn ? 1 : 2);
				// The channel is picked from the old state: switching on sets channel 2 and
				// switching off sets channel 1. This matches onPrepared, which sets 2 when the
				// toggle starts out selected.
				accompanyOn = !accompanyOn;
				accompanyToggle.setSelected(accompanyOn);
				// 记住用户上次的选择 无论有没有伴奏
				PreferenceUtils.getInstance().putBoolean("last_song_record_accompany", accompanyOn);
			} else if (v == reRecordButton) {
				Analytics.onEvent("LZ009");
				DialogUtils
						.showDialog(null,
								"当前录制还未结束，确定要重新演唱吗？",
								new String[] { "取消", "确认" },
								new RestartDialogListener(this), true, true, null);
			} else if (v == finishButton) {
				Analytics.onEvent("L002");
					DialogUtils.showDialog(
							null,
							"当前歌曲还没有结束，确认要完成录制吗？",
							new String[] { "取消", "确定" },
							new StopDialogListener(this),
							true, true, null);
			} else if (v == rootView) {
				// Tapping the root toggles the record icon. Hiding plays zoom_out; showing plays
				// zoom_in and schedules message 3, which hides the icon again after 5000 ms.
				if ((Boolean) recordIcon.getTag()) {
					recordIcon.setTag(false);
					recordIcon.clearAnimation();
					recordIcon
							.startAnimation(AnimationUtils.loadAnimation(
									context, R.anim.zoom_out));
					recordIcon.setVisibility(View.INVISIBLE);
				} else {
					recordIcon.setVisibility(View.VISIBLE);
					recordIcon.setTag(true);
					recordIcon.clearAnimation();
					recordIcon.startAnimation(AnimationUtils.loadAnimation(
							context, R.anim.zoom_in));
					// Removing first keeps a single pending hide, so repeated taps restart the
					// five-second timer instead of stacking hides.
					handler.removeMessages(3);
					handler.sendEmptyMessageDelayed(3, 5000);
				}
			}
		}
	}
}
