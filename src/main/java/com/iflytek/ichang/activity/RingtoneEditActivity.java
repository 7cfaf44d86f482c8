/*
 * Screen for choosing a clip of at most 45 seconds from a sung work and submitting it as a
 * ringtone. initData reads the WorksInfo and an optional phone from the extras. It picks an
 * AacPlayer or Mp3Player by the audio file's extension, loads the cover and sets the clip ruler's
 * range. It also loads the lyrics from cache or downloads them; message 2 goes to RingtoneHandler
 * when the lyrics are done or unavailable. preparePlayers plays the cached .data file when
 * present, and otherwise the remote path. Pause, resume, seek and release keep the playing flag
 * and the play button in step. Moving the ruler calls onProgress, which seeks audio and lyrics and
 * makes getClipStart report the ruler position.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.download.service.DownloadManager;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.download.service.UrlDownloader;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.lyric.LyricFileUtil;
import com.iflytek.ichang.player.aac.AacPlayer;
import com.iflytek.ichang.player.mp3.Mp3Player;
import com.iflytek.ichang.player.mp3.PlayerCallback;
import com.iflytek.ichang.service.PlaybackBroadcaster;
import com.iflytek.ichang.ui.view.lyrics.ScrollViewLyrics;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.OnProgressListener;
import com.iflytek.ichang.views.SeekBarEx;
import com.iflytek.ichang.views.SlideClipView;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.CachePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 铃声片段
 *
 */
public class RingtoneEditActivity extends BaseFragmentActivity implements
		OnProgressListener {

	static final String TAG = RingtoneEditActivity.class.getSimpleName();
	TextView currentTime;
	TextView totalTime;
	private SlideClipView clipView;
	String lyricsPath;
	private String dataPath;
	private Mp3Player mp3Player;
	private AacPlayer aacPlayer;
	private ImageView coverView;
	private ImageView backView;
	private TextView submitView;
	TextView titleView;
	ImageView shadowView;
	private ImageView playButton;
	SeekBarEx seekBar;
	/**
	 * Total length in ms, -1 until initData sets it from worksInfo.seconds.
	 */
	int duration = -1;
	private boolean isAac = false;
	boolean playing = true;
	/**
	 * Clip start picked on the ruler, in ms, as passed to onProgress.
	 */
	int position = 0;
	int clipLength = 0;
	/**
	 * Clip end in ms, set in onProgress as position plus clipLength; -1 until the ruler moves.
	 */
	int lyricsTime = -1;
	ScrollViewLyrics lyricsView = null;
	TranslateAnimation slideAnim;
	/**
	 * True until the ruler first reports progress or finishes; while true, getClipStart returns
	 * worksInfo.singStart.
	 */
	boolean firstRun = true;
	boolean pendingStart = false;
	private boolean hasLyrics = false;
	private ImageLoadingListener loadListener;

	/** 等待进度框 */
	Dialog messageDialog;

	WorksInfo worksInfo;

	/**
	 * Optional number from the three-argument start(); null when the two-argument start() was
	 * used.
	 */
	String phone = null;

	/**
	 * Uses the same default drawable while loading, for an empty URI and on failure, and decodes
	 * in RGB_565 with integer subsampling.
	 */
	DisplayImageOptions coverOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ac_mine_default)
			.showImageForEmptyUri(R.drawable.ac_mine_default)
			.showImageOnFail(R.drawable.ac_mine_default)
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();

	public boolean submitting = false;

	/**
	 * 显示当前播放时间
	 *
	 * @param time
	 */
	void setCurrentTime(int time) {
		currentTime.setText(ViewUtils.formatTime((double) time));
	}

	/**
	 * 显示总时长
	 *
	 * @param time
	 */
	void setTotalTime(int time) {
		// Prefixed with "/" so it reads as the second half of "current/total" beside currentTime.
		totalTime.setText("/" + ViewUtils.formatTime((double) time));
	}

	/**
	 * 显示提交成功提示框
	 */
	void showSubmitSuccessDialog() {
		DialogUtils.show("提交成功",
				"请耐心等待审核，审核通过后即可自动设为您的彩铃",
				new String[]{"知道了"}, new RingtoneSubmitDialogListener(this), false, false, null);
	}

	public static void start(Context context, WorksInfo workInfo) {
		Intent intent = new Intent(context, RingtoneEditActivity.class);
		// Extras go in a Bundle under "works_info" and "phone", the keys initData reads back.
		Bundle extras = new Bundle();
		extras.putSerializable("works_info", workInfo);
		intent.putExtras(extras);
		context.startActivity(intent);
	}
	
	public static void start(Context context, WorksInfo workInfo,String phone) {
		Intent intent = new Intent(context, RingtoneEditActivity.class);
		Bundle extras = new Bundle();
		extras.putSerializable("works_info", workInfo);
		extras.putString("phone", phone);
		intent.putExtras(extras);
		context.startActivity(intent);
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_ringtone;
	}

	@Override
	protected final void initViews() {
		backView = (ImageView) findViewById(R.id.back_ig_btn);
		submitView = (TextView) findViewById(R.id.right_button);
		coverView = (ImageView) findViewById(R.id.ig_cover);
		ViewUtils.setImageStyle(coverView, 0);
		
		shadowView = (ImageView) findViewById(R.id.ig_ringtone_shadow);
		lyricsView = (ScrollViewLyrics) findViewById(R.id.edit_lyrics);

		playButton = (ImageView) findViewById(R.id.start_pause_btn);
		seekBar = (SeekBarEx) findViewById(R.id.sb_progress);
		seekBar.initStyle();
		currentTime = (TextView) findViewById(R.id.current_time);
		totalTime = (TextView) findViewById(R.id.total_time);
		clipView = (SlideClipView) findViewById(R.id.clip_ruler_view);
		titleView = (TextView) findViewById(R.id.work_title);

		clipView.setVisibility(View.VISIBLE);
		// The slide-out animation is loaded once with ClipAnimationListener attached and kept in
		// slideAnim.
		slideAnim = (TranslateAnimation) AnimationUtils.loadAnimation(context,
				R.anim.slide_from_bottom_out);
		slideAnim.setAnimationListener(new ClipAnimationListener(this));

	}

	@Override
	protected final void initData() {
		// Playback elsewhere in the app is paused before this preview sets up its own player.
		PlaybackBroadcaster.pausePlayback(context);

		Bundle extras = getIntent().getExtras();
		worksInfo = (WorksInfo) extras
				.getSerializable("works_info");
		phone = extras.getString("phone");
		String mp3 = worksInfo.getMp3();
		// Only a name ending in ".aac" selects the AAC player; any other extension uses Mp3Player.
		if (mp3 != null && ".aac".equals(mp3.substring(mp3.lastIndexOf(".")))) {
			isAac = true;
		}
		if (isAac) {
			aacPlayer = new AacPlayer();
		} else {
			mp3Player = new Mp3Player(this);
			// The MP3 player is positioned at worksInfo.singStart before any data source is set.
			mp3Player.seekTo(worksInfo.singStart);
		}

		if (worksInfo != null) {
			ImageLoader.getInstance().loadImage(worksInfo.poster, coverOptions, loadListener == null ? (loadListener = new CoverLoadListener(
					this)) : loadListener);
			
			int tatalSecond = worksInfo.seconds;
			duration = worksInfo.seconds * 1000;
			// 铃声片段最长45秒
			if (tatalSecond < 45) {
				clipLength = tatalSecond * 1000;
			} else {
				clipLength = 45 * 1000;
			}
			clipView.setRange(tatalSecond * 1000,clipLength);
			// Lyrics end at singStart plus the clip length; e.g. singStart 12000 and a 45000 ms
			// clip end them at 57000 ms.
			lyricsView.setEndTime(clipLength + worksInfo.singStart);

			String irc = worksInfo.getIrc();
			// The cache file name comes from the lyrics URL plus ".exml", so the same URL reuses
			// the same file.
			lyricsPath = CachePaths.lyricsDir
					+ ViewUtils.toFileName(irc) + ".exml";
			// Each branch below either posts message 2 itself or starts a download whose
			// DownloadCallback gets this activity.
			messageDialog = showMessageDialog("加载中...", true, null);
			if (StringUtils.isNotEmpty(irc)) {
				hasLyrics = true;
				// If the lyrics directory cannot be created, loading still completes through
				// message 2, while hasLyrics stays true.
				if (FileUtils.ensureDir(CachePaths.lyricsDir)) {
					File file = new File(lyricsPath);
					if (file.exists()) {
						loadLyrics(file);
					} else {
						DownloadTask d = new DownloadTask(this,
								new UrlDownloader(this), new DownloadCallback(
										this));
						d.url = irc;
						// The download is keyed by the URL plus ".lyrics" and saved at lyricsPath,
						// so a later run finds it through file.exists().
						d.key = irc + ".lyrics";
						d.savePath = file.getPath();
						DownloadManager.getInstance().addTask(d);
					}
				} else {
					handler.sendEmptyMessage(2);
				}
			} else {
				hasLyrics = false;
				handler.sendEmptyMessage(2);
			}
		}
	}

	@Override
	protected final void initListeners() {
		if (mp3Player != null) {
			// Listeners go only on the player initData created; resumePlayback attaches them
			// itself when it rebuilds a player.
			mp3Player.setCallback(playerListener);
		}
		if (aacPlayer != null) {
			attachPlayer(aacPlayer);
		}
		
		playButton.setOnClickListener(new PlayClickListener(this));
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		clipView.setOnProgressListener(this);
		backView.setOnClickListener(new TitleBackClickListener(this));
		submitView.setOnClickListener(new SubmitClickListener(this));
	}

	protected UiResultCallback createRequest() {
		return new RingtoneResultCallback(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back finishes the screen and still passes the key on to the superclass.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 更改播放按钮图片
	 */
	public final void updatePlayButton() {
		if (playing) {
			playButton
					.setBackgroundResource(R.drawable.selector_ic_play_pause);
		} else {
			playButton.setBackgroundResource(R.drawable.selector_ic_play_start);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On return the button shows the paused state; onStop has already paused playback.
		playing = false;
		updatePlayButton();
	}

	@Override
	protected void onStop() {
		super.onStop();
		pausePlayback();

	}

	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();
		// Lyrics scrolling stops before the audio players are released; the lyrics player can be
		// null, hence the check.
		if(lyricsView.getLyricsPlayer()!=null)lyricsView.getLyricsPlayer().stop();
		releasePlayers();
	}

	void loadLyrics(File file) {
		try {
			// Message 2 is posted only when the file exists, so a missing file posts nothing from
			// here.
			if (file.exists()) {
				lyricsView.readLyrics(new InputStreamReader(LyricFileUtil
						.decode(new FileInputStream(file))));
				handler.sendEmptyMessage(2);
			}
		} catch (IOException e) {
			// If the file cannot be opened, message 2 is still posted so loading can finish.
			e.printStackTrace();
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * The handler and the player callback are created with the activity, so initData and
	 * initListeners can use them.
	 */
	Handler handler = new RingtoneHandler(this);
	private PlayerCallback playerListener = new RingtonePlayerListener(this);

	/**
	 * 播放器准备
	 */
	final void preparePlayers() {

		// Players are created here only when absent, mirroring initData, so this also works after
		// releasePlayers cleared both.
		if (!isAac) {
			if (mp3Player == null) {
				mp3Player = new Mp3Player(this);
			}
			mp3Player.seekTo(worksInfo.singStart);
		} else {
			if (aacPlayer == null) {
				aacPlayer = new AacPlayer();
			}
		}

		String mp3Path = worksInfo.getMp3();
		// The audio cache file is named from the audio URL plus ".data" inside cacheAudioDir.
		dataPath = CachePaths.cacheAudioDir
				+ ViewUtils.toFileName(mp3Path) + ".data";

		if (StringUtils.isNotEmpty(mp3Path) && FileUtils.ensureDir(CachePaths.cacheAudioDir)) {
			File file = new File(dataPath);
			// 有缓存时播放缓存文件，否则边播边缓存
			if (file.exists()) {
				if (mp3Player != null) {
					mp3Player.setDataSource(dataPath);
				} else if (aacPlayer != null) {
					aacPlayer.setDataSource(dataPath);
				}
			} else {
				if (mp3Player != null) {
					mp3Player.setDataSource(mp3Path);
					// Only Mp3Player gets a cache path here.
					mp3Player.setCachePath(dataPath);
				} else if (aacPlayer != null) {
					aacPlayer.setDataSource(mp3Path);
				}
			}

			if (mp3Player != null) {
				// Mp3Player is prepared and started at once, while the AAC player is only
				// prepared. With an empty audio path, or a cache directory that cannot be made,
				// nothing is prepared.
				mp3Player.prepare();
				mp3Player.play();
			} else if (aacPlayer != null) {
				aacPlayer.prepare();
			}
		}

	}

	/**
	 * 暂停播放
	 */
	public final void pausePlayback() {
		// Each player is paused only when it is playing, so a second call changes nothing.
		if (mp3Player != null && mp3Player.isPlaying()) {
			mp3Player.pause();
			playing = false;
			updatePlayButton();
			Log.d(TAG, "pauseMusic");
		}
		if (aacPlayer != null && !aacPlayer.isPaused()) {
			aacPlayer.pause();
			playing = false;
			updatePlayButton();
			Log.d(TAG, "pauseMusic");
		}
	}

	@Override
	public final void onFinish() {
		markFirstRunDone();
	}

	@Override
	public final void onProgress(long progressTime) {
		markFirstRunDone();
		// E.g. a ruler position of 20000 with a 45000 ms clip sets lyricsTime to 65000.
		position = (int) progressTime;
		lyricsTime = position + clipLength;
		if (!playing) {
			resumePlayback();
		}
		seekTo(position);
		// The lyrics seek adds singStart, the same offset initData used for the lyrics end time.
		lyricsView.getLyricsPlayer().seekTo(position + worksInfo.singStart);
	}

	/**
	 * Start of the clip in the works, in ms: the sung part until the clip ruler is moved.
	 */
	final int getClipStart() {
		return firstRun ? worksInfo.singStart : position;
	}

	private void markFirstRunDone() {
		if (firstRun) {
			firstRun = false;
		}
	}

	/**
	 * 继续播放
	 */
	public final void resumePlayback() {

		if (mp3Player != null) {
			mp3Player.play();
			playing = true;
			updatePlayButton();
			Log.d(TAG, "resumeMusic");
		} else if (aacPlayer != null) {
			aacPlayer.resume();
			playing = true;
			updatePlayButton();
			Log.d(TAG, "resumeMusic");
		} else {
			// With no player left after releasePlayers, the matching type is rebuilt with its
			// callback, and preparePlayers sets its source and starts it.
			if (isAac) {
				aacPlayer = new AacPlayer();
				attachPlayer(aacPlayer);

			} else {
				mp3Player = new Mp3Player(this);
				mp3Player.seekTo(worksInfo.singStart);
				mp3Player.setCallback(playerListener);
			}
			preparePlayers();
			Log.d(TAG, "restartMusic");
		}
	}

	/**
	 * 移动播放点
	 *
	 * @param position
	 */
	public final void seekTo(int position) {
		// Both players are seeked if present; the setup code here creates only one of them.
		if (mp3Player != null) {
			mp3Player.seekTo(position);
		}
		if (aacPlayer != null) {
			aacPlayer.seekTo(position);
		}

	}

	/**
	 * 释放播放器
	 */
	public final void releasePlayers() {
		if (mp3Player != null) {
			mp3Player.stop();
			mp3Player.release();
		}
		if (aacPlayer != null) {
			aacPlayer.release();
		}

		// References are cleared so resumePlayback finds no player and rebuilds one.
		mp3Player = null;
		aacPlayer = null;
		playing = false;
		updatePlayButton();
	}

	/**
	 * 绑定播放器
	 *
	 * @param aacPlayer
	 */
	private void attachPlayer(AacPlayer aacPlayer) {
		// Called from initListeners and from resumePlayback's rebuild path, so each new AAC player
		// gets its completion listener.
		aacPlayer.setListener(new PlayerCompletionListener(this, aacPlayer));
	}

}
