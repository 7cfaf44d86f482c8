/*
 * Lets the user pick a clip of a sung work by scrolling its lyrics while the song plays. initData
 * reads the work and the clip length, loads the cover image and gets the lyrics file, either from
 * the cache or by queueing a download. Clip-bar and lyrics-view callbacks move playPosition, and
 * the activity seeks the player there once a clip is confirmed as valid. The playback state in
 * isPlaying and player is shared by the pause, resume and release methods and by the lifecycle
 * hooks, and updatePlayButton redraws the play button from isPlaying after each change.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.download.service.DownloadManager;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.download.service.UrlDownloader;
import com.iflytek.ichang.lyric.LyricFileUtil;
import com.iflytek.ichang.player.mp3.Mp3Player;
import com.iflytek.ichang.player.mp3.PlayerCallback;
import com.iflytek.ichang.service.MusicPlayInfo;
import com.iflytek.ichang.service.PlaybackBroadcaster;
import com.iflytek.ichang.ui.view.lyrics.ClipBarListener;
import com.iflytek.ichang.ui.view.lyrics.ClipRangeListener;
import com.iflytek.ichang.ui.view.lyrics.ClipViewLyrics;
import com.iflytek.ichang.ui.view.lyrics.LyricsViewListener;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.SeekBarEx;
import com.iflytek.ihou.chang.app.CachePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class LyricsClipActivity extends BaseFragmentActivity implements LyricsViewListener, ClipBarListener, ClipRangeListener {

	/**
	 * Work being clipped, read from the launching intent's extras; when it is null, initData skips
	 * all loading.
	 */
	private Works works;
	/**
	 * Cache location of the decoded lyrics, named from the work's lyrics URL plus the ".exml"
	 * suffix.
	 */
	String lyricsPath;
	
    private Mp3Player player;
    
    private String localMp3Path;
    /**
     * Starts true; pausePlayback, onRestart and releasePlayer clear it, resumePlayback and
     * markPlaying set it.
     */
    boolean isPlaying = true;
    /**
     * Clip start in milliseconds; it starts at the work's start time and then follows the clip
     * bar.
     */
    int playPosition = -1;
    
    /**
     * Clip length in milliseconds after initData converts it from the seconds passed to launch;
     * zero or negative means no length was given.
     */
    int clipLength = 0;
    /**
     * Holds playPosition plus clipLength, set only by onClipStartChanged.
     */
    int clipStartTime = -1;
    int totalDuration = -1;
    
	// used to size the top and bottom panels to the visible window frame
	private View rootView;
	private ImageView topPanel;
	private ImageView bottomPanel;
	
	private ImageView backButton;
	private TextView confirmText;
	private ImageView topLeftImage;
	ImageView maskImage;
	
	private int screenWidth;
	private int screenHeight;	

	/**
	 * Panel heights in pixels; -1 until updateLayout runs.
	 */
	private float topHeight = -1;
	private float bottomHeight = -1;
	
	private ClipViewLyrics clipView = null;
	
	ImageView playButton;
	SeekBarEx seekBar;
	TextView currentTimeText;
	TextView totalTimeText;
	TextView tipText;
	/**
	 * Cleared once by clearFirstRun, either when the clip is touched or when a clip check fails.
	 */
	boolean isClipping = false;
	boolean isFirstRun = true;
	Animation animation;

	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(2130839001)
			.showImageForEmptyUri(2130839001)
			.showImageOnFail(2130839001).cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();


	private MusicPlayInfo playInfo;


	Handler handler = new LyricsClipHandler(this);
			
	private ImageLoadingListener imageLoadListener;

	/**
	 * Static helpers that take the activity explicitly, so that helper objects holding a reference
	 * to it can update its views and state.
	 */
	static void showCurrentTime(LyricsClipActivity activity, int time) {
		activity.currentTimeText.setText(ViewUtils.formatTime((double) time));
	}

	static void loadLyricsFile(LyricsClipActivity activity, File file) {
		activity.loadLyrics(file);
	}

	static void showTotalTime(LyricsClipActivity activity, int time) {
		activity.totalTimeText.setText("/" + ViewUtils.formatTime((double) time));
	}

	/**
	 * Always returns true after flagging playback as running.
	 */
	static boolean markPlaying(LyricsClipActivity activity) {
		activity.isPlaying = true;
		return true;
	}
	
	/**
	 * Passes the clip length in seconds, since initData multiplies it by 1000, and starts for a
	 * result with request code 257.
	 */
	public static void launch(Activity activity, Works works, int selectedClipLength) {
		Intent intent = new Intent(activity, LyricsClipActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("works", works);
		bundle.putSerializable("clipLength", selectedClipLength);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 257);
	}

	@Override
	protected final int getLayoutResId() {
		return 2130903105;
	}

	@Override
	protected final void initViews() {		
		rootView = getWindow().findViewById(2131165587);
		backButton = (ImageView) findViewById(2131165312);	
		confirmText = (TextView) findViewById(2131165601);
		
		topLeftImage = (ImageView) findViewById(2131165600);
		ViewUtils.adjustView(topLeftImage, 0);
		
		maskImage = (ImageView) findViewById(2131165588);
		topPanel = (ImageView) findViewById(2131165593);
		bottomPanel = (ImageView) findViewById(2131165594);

		clipView = (ClipViewLyrics) findViewById(2131165589);
		
		
		playButton = (ImageView) findViewById(2131165602);
		seekBar = (SeekBarEx ) findViewById(2131165605);
		seekBar.init();
		currentTimeText = (TextView) findViewById(2131165604);
		totalTimeText = (TextView) findViewById(2131165603);
		tipText = (TextView) findViewById(2131165599);
				
		animation = (TranslateAnimation) AnimationUtils.loadAnimation(context, 2130968631);	
		animation.setAnimationListener(new LyricsClipAnimListener(this));		
		
		updateLayout();
	}

	@Override
	protected final void initData() {
		PlaybackBroadcaster.stopPlayback(context);
		Bundle bundle = getIntent().getExtras();
		works = (Works) bundle.getSerializable("works");
		// The value was stored as a serializable Integer, which getInt still reads; -1 is the
		// fallback when it is absent.
		clipLength = bundle.getInt("clipLength", -1);
		if(clipLength > 0) {
			clipLength *=  1000;
		}		
		player = new Mp3Player(this);			
		if(works != null) {		
    		ImageLoader imageLoader = ImageLoader.getInstance();
    		String posterUrl = works.singerPoster;
    		DisplayImageOptions displayoptions = displayOptions;
    		if(imageLoadListener == null) {
    			imageLoadListener = new LyricsClipImageLoadListener(this);
    		}
			// The image is loaded asynchronously, and its result goes to the shared listener
			// created once above.
			imageLoader.loadImage(posterUrl, displayoptions, imageLoadListener);
			updateLayout();
			
			// Both values are truncated from the work's fields to int milliseconds.
			playPosition = (int)works.workStartTime;
			totalDuration =(int)works.worksTime;
			clipView.setClipLength(clipLength);
			clipView.setDuration(works.worksTime);
			playInfo = new MusicPlayInfo(works.uUid, works.mp3path);
			String irc = works.irc;
			lyricsPath = CachePaths.lyricsDir + ViewUtils.toFileName(irc)+".exml";
			// Shows a blocking message dialog before the lyrics arrive, whether they are loaded at
			// once or downloaded.
			showMessageDialog(null, true, null);
			// Lyrics are fetched only when the work has a lyrics URL and the cache directory is
			// usable; otherwise nothing is loaded.
			if(StringUtils.isNotEmpty(irc) && FileUtils.isPathAvailable(CachePaths.lyricsDir)) {
				File file = new File(lyricsPath);			
				if(file.exists()) {
					loadLyrics(file);
				} else {
					// The download saves straight to lyricsPath, and the download key is the URL
					// plus ".lyrics".
					DownloadTask taskObj = new DownloadTask(this, new UrlDownloader(this), new LyricsClipDownloadListener(this));
		        	taskObj.url = irc;
		        	taskObj.key = irc+".lyrics";
		        	taskObj.savePath = file.getPath();
		        	DownloadManager.getInstance().addTask(taskObj);		        	
				}
			}
		}		 
	}

	@Override
	protected final void initListeners() {
		// Needs the player that initData creates, because the callback is attached to that
		// instance.
		player.setCallback(playerListener);
		playButton.setOnClickListener(new LyricsClipPlayToggleListener(this));
		seekBar.setOnSeekBarChangeListener(new LyricsClipSeekListener(this));
		clipView.getLyricsView().setListener(this);
		// The two casts pick the two setListener overloads, so the activity registers as both the
		// range listener and the bar listener of the same bar.
		clipView.getClipBar().setListener((ClipRangeListener)this);
		clipView.getClipBar().setListener((ClipBarListener)this);
		backButton.setOnClickListener(new LyricsClipCloseListener(this));
		confirmText.setOnClickListener(new LyricsClipConfirmListener(this));
	}
	

	
	@Override
	public final void onLayoutChanged() {
		updateLayout();		
	}
    private void updateLayout() {
    	// Measures the visible window frame rather than the full display, so that system bars are
    	// excluded from the panel sizes.
    	DisplayMetrics dm = getResources().getDisplayMetrics();
    	Rect rect = new Rect();
    	rootView.getWindowVisibleDisplayFrame(rect);
    	screenHeight = rect.bottom - rect.top;
    	screenWidth = (rect.right - rect.left);
    	int topMinSpace = getResources().getDimensionPixelSize(2131099661);
    	int bottomMinSpace = getResources().getDimensionPixelSize(2131099664);
    	int remindSpace = (screenHeight-topMinSpace-bottomMinSpace);
    	// height left over beyond a square area is split evenly between the two panels
    	if(remindSpace > screenWidth) {
    		// Example: width 1080, visible height 1920, minimum spaces 150 and 250 give a
    		// remainder of 1520, so the extra 440 is split into a top of 370 and a bottom of 470;
    		// integer division drops an odd leftover pixel.
    		topHeight = topMinSpace+(remindSpace-screenWidth)/2;
    		bottomHeight = bottomMinSpace+(remindSpace-screenWidth)/2;
    	} else {
    		topHeight = topMinSpace;
    		bottomHeight = bottomMinSpace;
    	}    	
    	if(topPanel != null){
    		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topPanel.getLayoutParams();
            params.height = (int) topHeight;
            params.width = screenWidth;
            topPanel.setLayoutParams(params);

    	}
    	if(bottomPanel != null){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomPanel.getLayoutParams();
            params.height = (int) bottomHeight;
            params.width = screenWidth;
            bottomPanel.setLayoutParams(params);
    	}
	}
    
    private PlayerCallback playerListener = new LyricsClipPlayerListener(this);
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {	   
    	// Frees the player before finishing, then still passes the key to the superclass.
    	if ((KeyEvent.KEYCODE_BACK== keyCode)) {
			releasePlayer();
			finish();    
		}
    	return super.onKeyDown(keyCode, event);
    }
    
    public final void updatePlayButton() {
    	if(isPlaying) {
    		playButton.setBackgroundResource(2130838943);
    	} else {
    		playButton.setBackgroundResource(2130838940);
    	}
    }
	@Override
	protected void onStop() {
		super.onStop();		
		// Only pauses when the player is actually playing, so the flag and the button change only
		// in that case.
		pausePlayback();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Playback was paused in onStop, so the button is reset to the paused look on return.
		isPlaying = false;
		updatePlayButton();
	}

	protected synchronized void onDestroy() {
		super.onDestroy();
		releasePlayer();
	}
	
	private void loadLyrics(File file) {
		try {
			if (file.exists()) {
				// The file is decoded through LyricFileUtil before the clip view parses it; an
				// IOException is printed and leaves the view without lyrics.
				clipView.setLyrics(new InputStreamReader(
						LyricFileUtil.decode(new FileInputStream(file))));
				// Signals the handler with message code 2 once the lyrics are set.
				handler.sendEmptyMessage(2);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
    void preparePlayer() {
    	if(player == null) {
    		player = new Mp3Player(this);
    	}
    	String irc  = works.mp3path;
		String pathWithLocal = works.localPath;
		// With no remote mp3 URL and a usable local folder, the file is local folder + resNo +
		// ".mp3"; otherwise it is a cache file named from the URL with ".data".
		if (StringUtils.isEmpty(irc) && FileUtils.isPathAvailable(pathWithLocal)) {
			localMp3Path = pathWithLocal + works.resNo + ".mp3";
		}else {
			localMp3Path = CachePaths.songsDir+ViewUtils.toFileName(irc)+".data";
		}
		File localMp3File = new File(localMp3Path);
		// With a remote URL and a usable songs cache, an existing cache file is played; otherwise
		// the URL is streamed while being cached to that path.
		if(StringUtils.isNotEmpty(irc) && FileUtils.isPathAvailable(CachePaths.songsDir)) {
			if (localMp3File.exists()) {
				player.setDataSource(localMp3Path);
			}else {
				player.setDataSource(irc);
				player.setCachePath(localMp3Path);
			}			
		} else {
			// If there is no usable remote source and no local file, no data source is set before
			// prepare is called.
			if(localMp3File.exists()){
				player.setDataSource(localMp3Path);
			}
		}
		player.prepare();
		player.start();
		// Restarts the lyric scroll from the beginning together with the new playback.
		clipView.getLyricsView().reset();
		clipView.getLyricsView().startScroll();
    }
    
    public final void pausePlayback() {
    	if(player != null && player.isPlaying()) {
    		player.pause();
    		isPlaying = false;
    		updatePlayButton();
    	}
    }
    
    /**
     * A null player here means it was released, so a new one is built with the callback and
     * prepared again, starting from the work's data source.
     */
    public final void resumePlayback() { 
    	if(player != null) {
    		player.start();
        	isPlaying = true;
        	updatePlayButton();
    	} else {
    		player = new Mp3Player(this);
    		player.setCallback(playerListener);
    		preparePlayer();
    	}

    }
    /**
     * Can be called twice, from the back key and from onDestroy; the null check means the second
     * call only resets the flag and the button.
     */
    public final void releasePlayer(){
    	if(player != null){    		
	    	player.stop();
	    	player.release();    	    	
    	}
		player = null;
		isPlaying = false;
		updatePlayButton();
    }
    
	
	/**
	 * Stores the chosen clip start and scrolls the lyrics to it.
	 * @param position start of the clip
	 */
	@Override
	public final void onClipStartChanged(int position) {
		playPosition = position;
		// Example: a start of 30000 ms with a clip length of 15000 ms stores 45000.
		clipStartTime = playPosition + clipLength;
		clipView.getLyricsView().scrollTo(playPosition);		
	}
	
	private void clearFirstRun() {
		if(isFirstRun) {
			isFirstRun = false;
		}
	}
	
	@Override
	public final void onClipTouched () {		
		clearFirstRun();
	}
	
	@Override
	public final void onClipChecked (boolean clipReady) {
		if(clipReady) {
			// Resumes first if needed, so that the seek below acts on a running player.
			if(!isPlaying) {
				resumePlayback();
			}
			int startTime = playPosition;
			if(player != null) {
				player.seekTo(startTime);						
			}
		}
		else {
			clearFirstRun();
			// Shows a single-button dialog saying the song is too short to clip by line; its
			// button has index 0, which onButtonClicked turns into finish.
			showChoiceDialog(null, "该歌曲时长过短，不支持按句裁剪！", new String[]{"知道了"}, false,null);
			// The dialog field comes from the base class, and its message view is centered after
			// being shown.
			TextView messageView = ((TextView)dialog.findViewById(2131166112));
			messageView.setGravity(Gravity.CENTER);
		}
	}
		
	public void onButtonClicked(Dialog dialog, int buttonIndex, Object tag) {
		if (buttonIndex == 0) {
			finish();
		}
	}


}
