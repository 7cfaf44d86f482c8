/*
 * Embeds a play screen that shows a work either as music (photo slideshow, lyrics, sliding music
 * panel) or as video (texture or surface view with a 16:9 measure). The caller runs play(), which
 * loads or downloads the lyrics file and hands a PlayInfo to the shared MusicPlayer.
 * attachPlayer() then takes that service's IjkMediaPlayer and wires prepared, error and completion
 * listeners, and refreshViews() fills the UI once the player is ready. State such as worksInfo,
 * mediaPlayer, prepared and the released flags is shared with the helper listener and handler
 * classes through package-private fields. stop() or pause() detach from the service.
 */
package com.iflytek.ichang.views;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.PlayInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.download.service.DownloadManager;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.download.service.UrlDownloader;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.service.MusicPlayer;
import com.iflytek.ichang.service.PlayMode;
import com.iflytek.ichang.service.PlayServiceListener;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.AppStoragePaths;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MediaPlayView extends FrameLayout {

	/**
	 * Milliseconds before MSG_DELAY_SHOW_PAUSE reaches timerHandler after refreshViews() finds the
	 * player running.
	 */
	private static final int WAIT_TO_START_DELAY = 2000;

	public boolean active;

	private PhotosAppreciateControl photosControl;

	ImageView coverView;

	private View musicView;

	private PlayServiceListener serviceListener = new ServiceStateListener(this);

	PlayControlView playControl;

	SeekBarEx seekBar;

	View loadingView;

	TextLyrics lyrics;

	/**
	 * Starts as MUSIC; setDisplayMode() changes it, and onMeasure, slideMusicView and refreshViews
	 * branch on it.
	 */
	DisplayMode displayMode = DisplayMode.MUSIC;

	private View switchView;

	WorksInfo worksInfo;

	/**
	 * 是否已经完整初始化（缓冲好了）
	 */
	boolean prepared = false;

	/**
	 * 是否为自动播放模式
	 */
	boolean autoPlayMode = false;

	private ViewStub textureViewStub;

	private View textureView;

	SurfaceHolder surfaceHolder;

	SurfaceView surfaceView;

	Object surface;

	private ControlListener controlListener;

	
	/**
	 * Set through markMediaReleased(); while true, stop() makes no pause or stop calls on the
	 * MusicPlayer.
	 */
	boolean mediaReleased = false;

	static void showMusicView(MediaPlayView view, boolean isshow) {
		view.slideMusicView(isshow, true);
	}

	/**
	 * Logs an analytics event, keeps the loading dialog in loadingDialog, and posts uid and mvUuid
	 * to the add or remove endpoint chosen by favor; FavoriteCallback receives the reply.
	 */
	static void requestFavorite(MediaPlayView view, boolean favor) {
		if (favor) {
			Analytics.onEvent("ZPYL_005");
		} else {
			Analytics.onEvent("ZPYL_006");
		}
		view.loadingDialog = DialogUtils.showLoadingDialog("请求中...", null, true, null);
		ApiRequest request = new ApiRequest(favor ? ApiUrls.addFavoriteMVApi
				: ApiUrls.removeFavoriteMVApi);
		request.putString("uid", String.valueOf(UserManager.getMyUserInfo().getId()));
		request.putString("mvUuid", view.worksInfo.uuid);
		HttpRequestManager.sendRequest(view.getContext(), request,
				new FavoriteCallback(view, favor));
	}

	/**
	 * Clears the flag so a later play() may start a new lyrics download; returns false whatever
	 * the state.
	 */
	static boolean resetLyricsDownloading(MediaPlayView view) {
		view.lyricsDownloading = false;
		return false;
	}

	/**
	 * Returns true every time, after flagging the media as released.
	 */
	static boolean markMediaReleased(MediaPlayView view) {
		view.mediaReleased = true;
		return true;
	}

	public MediaPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.layout_media_play_view,
				this);

		photosControl = (PhotosAppreciateControl) findViewById(R.id.pacsv_photos);

		playControl = (PlayControlView) findViewById(R.id.pcv_play_control);
		seekBar = (SeekBarEx) findViewById(R.id.sbx_seekbar);
		playControl.addListener(handler);

		loadingView = findViewById(R.id.ll_loading);

		lyrics = playControl.getLyricsView();
		lyrics.init();
		lyrics.show();

		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

		switchView = findViewById(R.id.iv_switch);
		coverView = (ImageView) findViewById(R.id.iv_cover);
		musicView = findViewById(R.id.ll_music_container);

		switchView.setOnClickListener(new ToggleClickListener(this));
		coverView.setOnClickListener(new CoverClickListener(this));
		// The playing flag follows whether the service loops a single item, not whether audio is
		// sounding.
		playControl.setPlaying(MusicPlayer.getInstance().getPlayMode() == PlayMode.SINGLE_CYCLE);
	}

	private Handler handler = new PlayerHandler(this);

	private boolean released = false;

	StateListener stateListener;

	public final void setControlListener(ControlListener listener) {
		this.controlListener = listener;
	}

	public final void setStateListener(StateListener listener) {
		this.stateListener = listener;
	}

	/**
	 * When compel is true the panel animates over 400 ms, from one height above into place to show
	 * it or the reverse to hide it; fillAfter keeps the end position. Without compel, showing only
	 * clears any animation, and hiding does nothing. The listener is told in either mode, though
	 * setDisplayMode(VIDEO) clears it.
	 */
	private void slideMusicView(boolean isshow, boolean compel) {
		if (controlListener != null) {
			controlListener.onMusicViewSlide(isshow, compel);
		}
		if (displayMode == DisplayMode.MUSIC) {
			if (!compel) {
				if (isshow) {
					musicView.clearAnimation();
				}

			} else {
				if (isshow) {
					Animation transform = new TranslateAnimation(0, 0,
							-musicView.getHeight(), 0);
					transform.setDuration(400);
					transform.setFillBefore(true);
					transform.setFillAfter(true);
					musicView.clearAnimation();
					musicView.startAnimation(transform);

				} else {
					Animation transform = new TranslateAnimation(0, 0, 0,
							-musicView.getHeight());
					transform.setDuration(400);
					transform.setFillBefore(true);
					transform.setFillAfter(true);
					musicView.clearAnimation();
					musicView.startAnimation(transform);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (displayMode == DisplayMode.MUSIC) {
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		} else {
			// Video height is width * 9 / 16 with integer division: a width of 1080 gives 607. If
			// the width mode is neither AT_MOST nor EXACTLY, width becomes 500 and height 281.
			int w = View.MeasureSpec.getMode(widthMeasureSpec);
			int width = View.MeasureSpec.getSize(widthMeasureSpec);
			if (w != View.MeasureSpec.AT_MOST
					&& w != View.MeasureSpec.EXACTLY) {
				width = 500;
			}
			int mode = View.MeasureSpec.getMode(widthMeasureSpec);
			int height = width * 9 / 16;
			super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, mode),
					MeasureSpec.makeMeasureSpec(height, mode));
		}
	}

	/**
	 * In VIDEO mode the stub is inflated only on first use, as textureViewStub stays non-null
	 * afterwards. API 14 and up get a TextureView; older ones get a SurfaceView. The choice is
	 * fixed for this view's lifetime.
	 */
	public final void setDisplayMode(DisplayMode mode) {
		this.displayMode = mode;
		if (displayMode == DisplayMode.VIDEO) {
			musicView.setVisibility(View.GONE);
			controlListener = null;
			if (textureViewStub == null) {
				if (Build.VERSION.SDK_INT >= 14) {
					textureViewStub = (ViewStub) findViewById(R.id.vs_content_view);
					textureView = textureViewStub.inflate().findViewById(
							R.id.texture_view);
					((TextureView) textureView)
							.setSurfaceTextureListener(new SurfaceTextureListener(
									this));
				} else {
					textureViewStub = (ViewStub) findViewById(R.id.vs_surface_view);
					surfaceView = (SurfaceView) textureViewStub
							.inflate()
							.findViewById(R.id.surface_view);
					surfaceView.getHolder().addCallback(
							new SurfaceCallback(this));
				}
			}
		} else {
			musicView.setVisibility(View.VISIBLE);
		}
	}

	public final void play(DisplayMode mode, WorksInfo worksInfo) {
		play(mode, worksInfo, false);
	}

	/**
	 * Order matters. setDisplayMode runs first so the video surface exists before the service
	 * starts. The lyrics are handled next, and the service is resumed before playWithListener
	 * receives the new PlayInfo.
	 */
	public final void play(DisplayMode mode, WorksInfo worksInfo,
			boolean autoPlayMode) {

		this.autoPlayMode = autoPlayMode;
		this.released = false;

		setDisplayMode(mode);

		this.worksInfo = worksInfo;

		// Lyrics are cached as transient dir + toFileName(irc) + ".exml". An empty file counts as
		// missing. lyricsDownloading keeps a second play() from queuing a duplicate task, whose
		// key is uuid + "lyrics".
		if (!lyrics.hasLyrics()) {
			File lyricsFile = new File(AppStoragePaths.getTransientDirPath()
					+ ViewUtils.toFileName(this.worksInfo.getIrc()) + ".exml");
			if (lyricsFile.exists() && lyricsFile.length() != 0) {
				lyrics.load(lyricsFile.getPath());
			} else {
				if (!lyricsDownloading) {
					lyricsDownloading = true;
					DownloadTask createTask = new DownloadTask(
							IchangApplication.getInstance(),
							new UrlDownloader(IchangApplication.getInstance()),
							new LyricsDownloadCallback(this, lyricsFile));
					createTask.key = this.worksInfo.uuid + "lyrics";
					createTask.savePath = lyricsFile.getPath();
					createTask.url = this.worksInfo.getIrc();
					DownloadManager.getInstance().addTask(createTask);
				}
			}
		}

		MusicPlayer.getInstance().resume();

		PlayInfo info = PlayInfo.createPlayInfo(
				mode == DisplayMode.VIDEO, worksInfo);
		MusicPlayer.getInstance().playWithListener(info, serviceListener);

	}

	@TargetApi(14)
	final void updateSurface() {
		if (textureView != null) {
			if (surface != null) {
				mediaPlayer.setSurface((Surface) surface);
			}
		}
	}

	final IMediaPlayer.OnPreparedListener createPreparedListener() {
		return new PreparedListener(this);
	}

	/**
	 * Synchronized with stop() and pause(). Marks prepared, shows the widgets for the mode, and
	 * sizes the seek bar from the player's duration, which is cast to int.
	 */
	final synchronized void refreshViews() {

		prepared = true;

		switch (displayMode) {
		case MUSIC:
			musicView.setVisibility(View.VISIBLE);
			photosControl.setVisibility(View.VISIBLE);
			playControl.setVisibility(View.VISIBLE);

			if (surfaceView != null) {
				surfaceView.setVisibility(View.GONE);
			}
			if (textureView != null) {
				textureView.setVisibility(View.GONE);
			}
			coverView.setVisibility(View.GONE);

			List<String> photos = new ArrayList<String>();
			if (worksInfo.pic != null) {
				for (String path : worksInfo.pic) {
					if (URLUtil.isNetworkUrl(path)) {
						photos.add(path);
					} else {
						// A path that is not a network URL is taken as relative and prefixed with
						// worksInfo.domain.
						photos.add(worksInfo.domain + path);
					}
				}
			}
			photosControl.setPhotos(photos);

			break;
		case VIDEO:
			photosControl.setVisibility(View.GONE);

			playControl.setVisibility(View.VISIBLE);
			musicView.setVisibility(View.GONE);

			if (surfaceView != null) {
				surfaceView.setVisibility(View.VISIBLE);
			}
			if (textureView != null) {
				textureView.setVisibility(View.VISIBLE);
			}
			coverView.setVisibility(View.VISIBLE);

			break;
		}

		loadingView.setVisibility(View.GONE);

		playControl.getLyricsView().setProgressListener(
				new PlayProgressListener(this));
		long dur = mediaPlayer.getDuration();
		seekBar.setMax((int) dur);
		seekBar.setProgress((int) mediaPlayer.getCurrentPosition());

		// 歌词开始播放
		lyrics.start();

		playControl.setRepeatMode(!mediaPlayer.isPause());
		playControl.setPlaying(MusicPlayer.getInstance().getPlayMode() == PlayMode.SINGLE_CYCLE);

		// Video lyrics are offset by the MV start, so singStart 3000 and mvStartTime 500 seek to
		// 3500.
		if (displayMode == DisplayMode.VIDEO) {
			lyrics.seekTo(worksInfo.singStart + worksInfo.mvStartTime);
		} else {
			lyrics.seekTo(worksInfo.singStart);
		}

		// The timer is armed whenever the player runs and playControl.userPaused is false, in
		// auto-play or normal mode. Any pending message is removed first so only one is queued.
		if (!mediaPlayer.isPause()) {
			// 非用户要求暂停，开始自动暂停计时
			if ((autoPlayMode && !playControl.userPaused)
					|| (!autoPlayMode && !playControl.userPaused)) {
				timerHandler.removeMessages(MSG_DELAY_SHOW_PAUSE);
				timerHandler.sendEmptyMessageDelayed(MSG_DELAY_SHOW_PAUSE,
						WAIT_TO_START_DELAY);
			}
		}

		if (autoPlayMode) {
			coverView.setImageResource(R.drawable.svg_light_cover_pause);
		}
	}

	final IMediaPlayer.OnErrorListener createErrorListener() {
		return new ErrorListener(this);
	}

	final IMediaPlayer.OnCompletionListener createCompletionListener() {
		return new CompletionListener(this);
	}

	/**
	 * Used when no player is attached. It cancels the pending pause message, drops the player
	 * reference and zeroes the seek bar, times and panel. The cover stays visible only in VIDEO
	 * mode.
	 */
	final void reset() {

		timerHandler.removeMessages(MSG_DELAY_SHOW_PAUSE);
		mediaPlayer = null;

		lyrics.stop();
		seekBar.setProgress(0);
		seekBar.setThumb(getResources().getDrawable(R.drawable.thumb_common));
		playControl.setTimes(0L, 0L);
		playControl.setRepeatMode(false);

		coverView.setVisibility(View.VISIBLE);
		playControl.resetPanel();

		slideMusicView(true, false);
		if (displayMode == DisplayMode.VIDEO) {
			coverView.setVisibility(View.VISIBLE);
		} else {
			coverView.setVisibility(View.GONE);
		}

	}

	/**
	 * Intentionally empty.
	 */
	public static void onIdle() {
	}

	/**
	 * 报告作品被播放
	 */
	public static void reportPlay(String mvId) {
		// A null id sends nothing; otherwise the "incMvPlay" request carries it as "mid".
		if (mvId != null) {
			ApiRequest request = new ApiRequest("incMvPlay");
			request.putString("mid", mvId);
			HttpRequestManager.sendRequest(IchangApplication
					.getInstance(), request, new PlayCountCallback());
		}
	}

	Handler timerHandler = new TimerHandler(this);

	boolean lyricsDownloading = false;

	public final void refreshLikeState() {
		// The like check needs a logged-in user and a current work, but the play button is
		// refreshed in every case.
		if (UserManager.getInstance().isLogin()) {
			if (worksInfo != null) {
				ApiRequest request = new ApiRequest(
						ApiUrls.favoredMVCheckApi);
				request.putString("uid", String.valueOf(UserManager.getMyUserInfo()
						.getId()));
				request.putStringArray("mvUuids",
						new String[] { worksInfo.uuid });
				HttpRequestManager.sendRequest(getContext(), request,
						new LikeStateCallback(this));
			}
		}
		refreshPlayState();
	}

	/** 刷新暂停按钮状态 */
	public final void refreshPlayState() {
		// Repeat mode is on only when a player exists that is neither paused nor released.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPause() || mediaPlayer.isRelease()) {
				playControl.setRepeatMode(false);
			} else {
				playControl.setRepeatMode(true);
			}
		} else {
			playControl.setRepeatMode(false);
		}
	}

	/**
	 * The released flag makes repeat calls do nothing until play() clears it. A paused player
	 * stops the service; a running one is only paused. With no player attached, the service is
	 * paused and then stopped, and both calls are skipped once mediaReleased is set. The listeners
	 * are reset before the reference is dropped, so later callbacks do not reach this view.
	 */
	public final synchronized void stop() {
		if (!released) {
			released = true;

			MusicPlayer.getInstance().removeListener(serviceListener);

			if (mediaPlayer != null) {
				if (mediaPlayer.isPause()) {
					MusicPlayer.getInstance().stop();
				} else {
					if (!mediaReleased) {
						MusicPlayer.getInstance().pause();
					}
				}
			} else {
				if (!mediaReleased) {
					MusicPlayer.getInstance().pause();
					MusicPlayer.getInstance().stop();
				}
			}
			if (mediaPlayer != null) {
				mediaPlayer.resetListeners();
			}
			mediaPlayer = null;
		}
	}

	/**
	 * Auto-play mode keeps the service running; otherwise this falls through to stop(). The
	 * slideshow, lyrics and service listener are reset or removed in every case.
	 */
	public final synchronized void pause() {
		if (!released) {
			if (!autoPlayMode) {
				stop();
			}
		}
		photosControl.reset();
		playControl.getLyricsView().stop();
		MusicPlayer.getInstance().removeListener(serviceListener);
	}

	Dialog loadingDialog = null;

	/**
	 * 获取播放器，设置显示和事件监听
	 */
	public final void attachPlayer() {
		// The player belongs to the MusicPlayer singleton, and this view only attaches to it.
		// Listeners are rebuilt on each call, so calling again after a new play() moves the
		// callbacks to the fresh state.
		mediaPlayer = MusicPlayer.getInstance().getMediaPlayer();
		if (mediaPlayer != null) {
			// 重新设置播放内容
			if (displayMode == DisplayMode.VIDEO) {
				// The SurfaceView display is set only once surfaceHolder holds a holder; the
				// TextureView path goes through updateSurface().
				if (surfaceView != null) {
					if (surfaceHolder != null)
						mediaPlayer.setDisplay(surfaceHolder);
				}
				updateSurface();
			}
			// 监听事件
			mediaPlayer.setOnPreparedListener(createPreparedListener());
			mediaPlayer.setOnErrorListener(createErrorListener());
			mediaPlayer.setOnCompletionListener(createCompletionListener());
		} else {
			reset();
		}
	}

	private static final int MSG_DELAY_SHOW_PAUSE = 0x02;

	/**
	 * Null until attachPlayer() finds a player, and cleared again by reset() and stop();
	 * refreshViews() calls it without a null check.
	 */
	IjkMediaPlayer mediaPlayer;

}
