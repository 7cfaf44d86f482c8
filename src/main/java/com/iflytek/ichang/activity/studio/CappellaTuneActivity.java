/*
 * Runs the screen where a finished take is tuned and then saved or published. The recorded WAV in
 * the temp directory feeds a VoiceMixPlayer, which supplies the mix settings and serves as the
 * source for an AudioMath player that is created lazily on play. Effect buttons set an effect on
 * the mix player, save its settings and store their index in preferences, which also picks the
 * background. Save and publish ask for a name through an input dialog whose text comes back as the
 * tag in onButtonClicked. That method either saves the existing MP3 or starts a remix first, and
 * saveWorks records a Works before navigateNext moves on. The temp directory is deleted in
 * onDestroy unless keepTempFiles was called.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.effect.audio.mix.ReverbParams;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.activity.studio.publish.PublishWorksActivity;
import com.iflytek.ichang.audio.recording.MixListener;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.fragment.SelectSongFragment;
import com.iflytek.ichang.http.ReportApi;
import com.iflytek.ichang.player.pcm.AudioMath;
import com.iflytek.ichang.player.pcm.PlayState;
import com.iflytek.ichang.player.pcm.VoiceMixPlayer;
import com.iflytek.ichang.service.PhoneStateManager;
import com.iflytek.ichang.service.PhoneStateObserver;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.DeviceUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.SeekBarEx;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ichang.views.dialog.LoadingDialog;
import com.iflytek.ihou.chang.app.CachePaths;
import com.iflytek.ihou.chang.app.R;

import java.io.File;

public class CappellaTuneActivity extends BaseFragmentActivity implements View.OnClickListener{
	/**
	 * 特效背景视图
	 */
	private View contentView;
	/**
	 * 提示文本
	 */
	TextView tipText, pitchText;
	private ImageView backButton , playButton;
	private TextView retuneButton, saveButton, publishButton;
	SeekBarEx pitchBar;
	private TextView leftTab, midTab, rightTab;
	/**
	 * Five slots, but only indices 0–2 are filled, and selectSideTab reads only those.
	 */
	private View[] panels;
	private TextView[] tabs;
	private View leftPanel, midPanel, rightPanel;
	private SeekBar levelSeekBar , mixSeekBar;
	TextView mixTimeText;
    boolean seeking;
    TextView effectStudio, effectBar, effectStar;
    private TextView effectNone;
    TextView effectTemple;

	private TextView[] effectViews;
	private int sampleRate = 0;
	private String resNo = null;
	private String actNo = "";
	private long songTotalTime;
	int recordMode = 32768;
	private String workName;
	/**
	 * 播放器
	 */
	VoiceMixPlayer mixPlayer;
	/**
	 * Null when nothing is playing; onClick(playButton) builds it on demand.
	 */
	AudioMath player;
	/**
	 * Taken from mixPlayer in initData; its recordVoiceMix decides whether a save must remix
	 * first.
	 */
	ReverbParams mixParams = null;
	LoadingDialog loadingDialog = null;
	/**
	 * Created at field initialisation, so it exists before any lifecycle callback.
	 */
	Handler handler = new TuneMessageHandler(this);
	/**
	 * 保存后是否进入发表页面
	 */
	private boolean goPublish = false;
	/**
	 * 混音完成
	 */
	boolean mixFinished = true;
	/**
	 * 保存作品完成 ， 那么再点击键时 ， 就不应该再弹出保存提示框
	 */
	private boolean worksSaved = false;

	/**
	 * 完成按钮类型
	 */
	private int finishMode = 0;
	/**
	 * 初始的混音参数值
	 */
	private int originalSampleRate;
	/**
	 * Set only by keepTempFiles; when true, onDestroy leaves the temp directory in place.
	 */
	boolean tempFilesKept = false;
	/**
	 * 总播放时间
	 */
	int totalPlayTime;
	private String savePath = null;
	/**
	 * Registered in initData and removed in onDestroy.
	 */
	private PhoneStateObserver phoneStateObserver = new TunePhoneStateListener(this);

    /**
     * Hands the saved work to navigateNext.
     */
    static void onWorksSaved(CappellaTuneActivity activity, Works works) {
        activity.navigateNext(works);
    }

    static void updatePlayIcon(CappellaTuneActivity activity, boolean playing) {
        activity.setPlayIcon(playing);
    }

    /**
     * Always returns true after flagging the temp files to be kept.
     */
    static boolean keepTempFiles(CappellaTuneActivity activity) {
        activity.tempFilesKept = true;
        return true;
    }

    /**
     * Drops the reference without calling release() and always returns null.
     */
    static AudioMath clearPlayer(CappellaTuneActivity activity) {
        activity.player = null;
        return null;
    }

    static void deleteTempFiles() {
        // Removes the whole recording temp directory, including recorder.wav and music.mp3.
        FileUtils.deleteDirectory(CachePaths.recordTempDir);
    }

    /** The user is dragging the playback bar; the player's progress does not move it meanwhile. */
    boolean tuneChanged;
    /** Length of the mixed take in ms, known once the player is prepared. */
    int durationMs;

    static void clearTempFiles() {
        deleteTempFiles();
    }

    // 合成后的 mp3 输出路径
    final String getPcmOutputPath() {
        // The same path that onButtonClicked checks to decide whether a remix is needed.
        return CachePaths.recordTempDir + "music.mp3";
    }

    final void pausePlayback() {
        pausePlayer(this);
    }

    final void resumePlayback() {
        resumePlayer(this);
    }

    // 播放开始后可以拖动进度
    final void startPlayer() {
        // The pitch bar becomes draggable once playback starts.
        pitchBar.setEnabled(true);
    }

    // 播放结束或出错：释放播放器，下次点击重新创建
    final void stopPlayer() {
        // After release the reference is cleared, so the next play click builds a new player.
        if (player != null) {
            player.release();
        }
        player = null;
    }

    // 重新演唱前放弃本次混音设置
    final void releaseRecorder() {
        if (mixPlayer != null) {
            // Leaves the mix player in place and only marks it.
            mixPlayer.markReleased();
        }
    }

    static MixListener createMixListener(CappellaTuneActivity activity) {
        return new TuneMixListener(activity);
    }

    static void pausePlayer(CappellaTuneActivity activity) {
        if (activity.player != null) {
            activity.player.pause();
        }
    }

    static void resumePlayer(CappellaTuneActivity activity) {
        if (activity.player != null) {
            activity.player.resume();
        }
    }

    static void applyLastEffect(CappellaTuneActivity activity) {
        // Replays the saved effect by simulating a click: 1 temple, 2 studio, 3 bar, 4 star. 0 or
        // any other value changes nothing.
        switch (PreferenceUtils.getInstance().getInt("last_effect_index", 0)) {
            case 1:
                activity.onClick(activity.effectTemple);
                break;
            case 2:
                activity.onClick(activity.effectStudio);
                break;
            case 3:
                activity.onClick(activity.effectBar);
                break;
            case 4:
                activity.onClick(activity.effectStar);
                break;
            default:
                break;
        }
    }

    @Override
    protected final int getLayoutResId() {
        // Reads the extras under the keys that CappellaActivity.startTuneActivity puts in its
        // bundle. resNo is always "" here, which shows up in savePath.
        recordMode = getIntent().getIntExtra("MODE" , 32768);
        sampleRate = getIntent().getIntExtra("SAMPLE_RATE",0);
        resNo = "";
        actNo = getIntent().getStringExtra("ACT_NO");
        songTotalTime = getIntent().getLongExtra("SONG_TOTAL_TIME",0);

        setStatusBarTransparent(this);
        return R.layout.cappella_tune_activity;
    }

    @Override
    protected final void initViews() {
        contentView = findViewById(R.id.contentView);

        backButton = findViewByIdTyped(R.id.back);

        tipText = findViewByIdTyped(R.id.tuneMessage);
        pitchText = findViewByIdTyped(R.id.seekbar_pitch);
        pitchBar = findViewByIdTyped(R.id.pitchBar);
        playButton = findViewByIdTyped(R.id.btnPlay);

        leftTab = findViewByIdTyped(R.id.leftTypeBtn);
        midTab = findViewByIdTyped(R.id.midTypeBtn);
        // The right tab is hidden, and initListeners gives click listeners only to the left and
        // middle tabs.
        rightTab = findViewByIdTyped(R.id.rightTypeBtn); rightTab.setVisibility(View.GONE);
        tabs = new TextView[3];
        tabs[0] = leftTab; tabs[1] = midTab; tabs[2] = rightTab;

        leftPanel = findViewById(R.id.preva);
        midPanel = findViewById(R.id.prevb);
        rightPanel = findViewById(R.id.prevc);
        panels = new View[5];
        panels[0] = leftPanel; panels[1] = midPanel; panels[2] = rightPanel;

        levelSeekBar = findViewByIdTyped(R.id.playseekbar);
        mixSeekBar = findViewByIdTyped(R.id.playseekav); // 合成进度显示
        mixTimeText = findViewByIdTyped(R.id.mixTime); // 进度值显示

        effectNone = findViewByIdTyped(R.id.recordingEffectNone);
        effectTemple = findViewByIdTyped(R.id.recordingEffectTemple);
        effectStudio = findViewByIdTyped(R.id.recordingEffectStudio);
        effectBar = findViewByIdTyped(R.id.recordingEffectBar);
        effectStar = findViewByIdTyped(R.id.recordingEffectStar);
        effectViews = new TextView[5];
        effectViews[0] = effectNone;
        effectViews[1] = effectTemple;
        effectViews[2] = effectStudio;
        effectViews[3] = effectBar;
        effectViews[4] = effectStar;

        retuneButton = findViewByIdTyped(R.id.reTune);
        saveButton = findViewByIdTyped(R.id.saveTune);
        publishButton = findViewByIdTyped(R.id.publish);

        applyStatusBarPadding((View) findViewById(R.id.parent_layout));
    }

    @Override
    protected final void initData() {
        // 初始化保存路径
        mixPlayer = new VoiceMixPlayer(CachePaths.recordTempDir+"recorder.wav" , null);
        mixParams = mixPlayer.getMixSettings();
        // The level bar runs from 0 to 20 and starts at the stored voice-mix level.
        levelSeekBar.setMax(20);
        levelSeekBar.setProgress(mixParams.recordVoiceMix);
        // Snapshot of the starting voice level; if it is unchanged at save time, the existing MP3
        // is reused.
        originalSampleRate = mixParams.recordVoiceMix;

        // A per-save folder under worksDir named resNo + "_" + current millis; with resNo "" this
        // is "_<millis>/".
        savePath = CachePaths.worksDir + resNo + "_" + System.currentTimeMillis() + "/";

        PhoneStateManager.getInstance().addObserver(phoneStateObserver);
        // Keeps the screen on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        int showEffect = PreferenceUtils.getInstance().getInt("last_effect_index",0);
        // 设置背景
        RecordTuneActivity.setEffectBackground(contentView ,showEffect);

        // The mix bar only shows progress, so user input is turned off.
        mixSeekBar.setEnabled(false);
        mixSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_seekbar_layer_list_action));
        mixTimeText.setTextColor(Color.parseColor("#373737"));

    }

    @Override
	protected final void initListeners() {
		backButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		for (TextView f : effectViews) {
			f.setOnClickListener(this);
		}

		leftTab.setOnClickListener(this);
		midTab.setOnClickListener(this);

		retuneButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		publishButton.setOnClickListener(this);

		levelSeekBar.setOnSeekBarChangeListener(new TuneSeekBarListener(this));
		//调整标准音高
		pitchBar.setOnSeekBarChangeListener(new PitchSeekListener(this));
		//默认开始播放
		onClick(playButton);
	}
	
	@Override
	public void onClick(View v){
		if(v == backButton) {  // 返回按钮
			showBackTip();
		}else if(v == retuneButton) {  // 重新演唱
			String msg = "当前歌曲还未保存，确定要重新演唱吗？";
			DialogUtils.showDialog(null , msg ,   new String[]{"取消","确认"}, new TuneExitDialogListener(this), true, true, null);
		}else if(v == publishButton) {  // 去发表
			// at least 30s
			if(totalPlayTime < 30 * 1000){
				String msg = this.getString(R.string.recorded_time_too_short);
				DialogUtils.showDialog(null , msg , new String[]{"确认"}, null, true, true, null);
			}else{
				goPublish = true;
				finishMode=0;
				// The first save asks for a name, which returns to onButtonClicked as the tag.
				// Once saved, saveWorks runs directly.
				if(!worksSaved){
					Analytics.logEvent("L008");
					DialogUtils.showInputDialog("输入清唱的歌曲名", "输入歌曲名，最多20个字符", new String[]{"取消","确定"}, this);
	        	}else{
	        		saveWorks();
	        	}
			}
		}else if(v == saveButton){  // 保存按钮
			goPublish = false;
			finishMode = 0;
			if(!worksSaved){
				Analytics.logEvent("L007");
				DialogUtils.showInputDialog("输入清唱的歌曲名", "输入歌曲名，最多20个字符", new String[]{"取消","确定"}, this);
			}else{
	    		saveWorks();
	    	}
	    }else if(v == playButton) {  // 播放按钮


            // There are three cases: no player creates and starts one, a paused player resumes,
            // and anything else is paused.
            if(player==null){
				player = new AudioMath();
				player.setSource(mixPlayer);

				player.setPlayerListener(new TunePlayerListener(this));

				player.start();
			//改变状态
		    }else if (player.getState() == PlayState.pause) {
			    player.resume();
                setPlayIcon(true);
		    } else { // 暂停
        	    Analytics.logEvent("LZ021");
                setPlayIcon(false);
			    player.pause();
		    }
		} else if(v == effectNone) {
				// Each effect button stores its index 0–4, which applyLastEffect and the
				// background also use. It then passes its own effect id to mixPlayer and saves the
				// mix settings.
				PreferenceUtils.getInstance().putInt("last_effect_index" , 0);
				Analytics.logEvent("LZ015");
			    mixPlayer.setEffect(2);
			    mixPlayer.saveMixSettings();
			    // 设置背景
				RecordTuneActivity.setEffectBackground(contentView ,0);
		    	selectEffectTab(v);
	    }else if(v == effectTemple){
	    	PreferenceUtils.getInstance().putInt("last_effect_index", 1);
			Analytics.logEvent("LZ015");
	    	mixPlayer.setEffect(9);
	    	mixPlayer.saveMixSettings();
	    	selectEffectTab(v);
	    	// 设置背景
	    	RecordTuneActivity.setEffectBackground(contentView,1);
	    }else if(v == effectStudio){
	    	PreferenceUtils.getInstance().putInt("last_effect_index", 2);
			Analytics.logEvent("LZ015");
	    	mixPlayer.setEffect(0);
	    	mixPlayer.saveMixSettings();
	    	selectEffectTab(v);
			// 设置背景
	    	RecordTuneActivity.setEffectBackground(contentView,2);
	    }else if(v == effectBar){
			PreferenceUtils.getInstance().putInt("last_effect_index", 3);
			Analytics.logEvent("LZ015");
	    	mixPlayer.setEffect(5);
	    	mixPlayer.saveMixSettings();
	    	selectEffectTab(v);
	    	// 设置背景
	    	RecordTuneActivity.setEffectBackground(contentView,3);
		} else if(v == effectStar){
			PreferenceUtils.getInstance().putInt("last_effect_index", 4);
			Analytics.logEvent("LZ015");
	    	mixPlayer.setEffect(11);
	    	mixPlayer.saveMixSettings();
	    	selectEffectTab(v);
	    	// 设置背景
	    	RecordTuneActivity.setEffectBackground(contentView,4);
	    } else if (v == leftTab) {
            selectSideTab(leftTab);
        } else if (v == midTab) {
            selectSideTab(midTab);
        } else if (v == rightTab) {
            selectSideTab(rightTab);
        }
	}

    /**
     * 菜单tab
     *
     * @param sideTab
     */
    private void selectSideTab(TextView sideTab) {
        TextView curTab = null;
        // Shows the panel at the matching index and dims the others.
        for (int i = 0; i < 3; i++) {
            curTab = tabs[i];
            if (curTab == sideTab) {
                panels[i].setVisibility(View.VISIBLE);
                curTab.setBackgroundColor(Color.parseColor("#1E1E1E"));
                curTab.setTextColor(Color.WHITE);
            } else {
                panels[i].setVisibility(View.GONE);
                curTab.setBackgroundColor(Color.parseColor("#141414"));
                curTab.setTextColor(Color.parseColor("#383838"));
            }
        }
    }


	private void selectEffectTab(View view){
		for(TextView f : effectViews){  // 选项Tab
			// The selection marker is the second child of each effect view's parent.
			if(view == f){
				((ViewGroup)f.getParent()).getChildAt(1).setVisibility(View.VISIBLE);
			}else{
				((ViewGroup)f.getParent()).getChildAt(1).setVisibility(View.GONE);
			}
		}
	}


	@Override
	public void onBackPressed() {
		showBackTip();
	}

	private void showBackTip(){
		Analytics.logEvent("L0010");
		showChoiceDialog(null,"你的作品还未保存，是否确认退出？",new String[]{"取消","确定"},false,"back_tip");
	}

	@Override
	public void onButtonClicked(Dialog dialog, int which, Object tag) {
		// back_tip and sava_mv_tip come from choice dialogs. Any other tag is the name typed into
		// the input dialog.
		if("back_tip".equals(tag)){
			if(1 == which){
				finish();
			}
			super.onButtonClicked(dialog, which, tag);
		}else if("sava_mv_tip".equals(tag)){
			super.onButtonClicked(dialog, which, tag);
		}else{
			if(which == 1){  // 确认
				workName=String.valueOf(tag);
				if(StringUtils.isEmpty(workName)){
					ToastUtils.showToast("请输入歌曲名~");
				}else if(workName.replaceAll("[^\\x00-\\xff]","**").length()>20){ //歌曲名20个字符
					ToastUtils.showToast("歌曲名不能多于20个字符哦~");
				}else if(!StringUtils.isValidName(workName)){ // 文件名排除特殊字符
					ToastUtils.showToast(R.string.str_error_wrong_character);
				}else{
					File saveMp3File=new File(CachePaths.recordTempDir+"music.mp3");
	        		// The MP3 is reused only when the voice level is unchanged and music.mp3 is a
	        		// non-empty file; otherwise the take is mixed again.
	        		if(mixParams.recordVoiceMix == originalSampleRate && saveMp3File.exists() && saveMp3File.isFile() && saveMp3File.length()>0){
	                    mixFinished = true;
	                    dialog.dismiss();
	                    saveWorks();
	        		}else{

	                    // Playback stops before the remix starts.
	                    if (player != null)
                        player.release();
	        			player = null;

	        		loadingDialog = (LoadingDialog)DialogUtils.showLoadingDialog("请稍等,后期制作也是个体力活！", "正在合成中...", false);
	                mixFinished = false;
	                // TuneMixRunnable starts 300 ms later while the loading dialog shows, and
	                // mixFinished stays false until then.
	                saveButton.postDelayed(new TuneMixRunnable(this), 300);

	                dialog.dismiss();
	                }
				}
				//关闭软键盘
				try{
					InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				}catch(Exception e){}
			}else if(which == 0){
				//关闭软键盘
				try{
					InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				}catch(Exception e){}
			}
		}
	}

	/**
	 * 保存作品
	 */
	@SuppressWarnings("deprecation")
	final void saveWorks(){
		try	{
			// Playback is released before saving, so a later play click builds a new player.
			if(player != null)
                player.release();
			player = null;
            ReportApi.reportSaveMvLocal(null , null , workName);

			Works works = new Works();
			// The work id is the device id, and the other fields are fixed values for an
			// unaccompanied voice take.
			works.workId = DeviceUtils.getDeviceId(this);
			works.workName = workName;
	        works.worksSampleRate = sampleRate;
	        works.resNo = resNo;
	        works.localPath = savePath;
	        works.date = System.currentTimeMillis();
	        works.finishType = "complete";
	        works.coverType = 64;
	        works.programNo = "song";
	        works.worksTime = songTotalTime;
	        works.soundType = 0;
	        works.score = "0";
	        works.opusType = "voice";
	        works.recordMode=recordMode;
			// 保存作品草稿
			boolean flag;
	        // On the first save the draft is added, then the TuneSaveTask runs and the method
	        // returns without calling navigateNext here.
	        if(!worksSaved){
		       flag = WorksManager.getInstance().addWork(works , true);
			   if(flag){
				   showMessageDialog("保存中...", false, null);
				   new TuneSaveTask(this, (byte) 0).execute(works);
				   return;
			   }
	        }else{
	        	// An already saved work goes straight to navigation.
	        	flag=true;
	        }
	        if(flag){
	        	navigateNext(works);
	        }
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	void navigateNext(Works works){
		// Setting worksSaved makes later save or publish clicks skip the name dialog.
		dismissDialog();
		worksSaved = true;
		// Mode 32768 and mode 26 each choose a destination; if neither matches, the screen just
		// finishes.
		if(SelectSongActivity.sMode(recordMode, 32768)){
			if(finishMode==0){
	        	if(goPublish) PublishWorksActivity.start(this , recordMode , works);
	            else SelectSongFragment.startWithSubpage(this, 2);
			}else TemplateActivity.start(this,"local",works);
		}else if(SelectSongActivity.sMode(recordMode, 26)){
			if(goPublish) PublishWorksActivity.start(this , recordMode , works);
        	else SelectSongFragment.startWithSubpage(this, 2);
		}
		// Runs on every path, so this screen always closes after navigating.
		finish();
	}

	/**
	 * 设置播放器前景图标，true 暂停，false 继续播放
	 * @param playing
	 */
	void setPlayIcon(boolean playing) {
        // true shows the pause icon and false the play icon.
        if (playing)
		    playButton.setImageResource(R.drawable.btn_pause);
        else
            playButton.setImageResource(R.drawable.btn_play);
	}

	@Override
	protected synchronized void onDestroy() {
		// Stops phone-state callbacks before teardown.
		PhoneStateManager.getInstance().removeObserver(phoneStateObserver);
		super.onDestroy();

		// The temp recordings are deleted unless keepTempFiles asked to keep them.
		if(!tempFilesKept) FileUtils.deleteDirectory(CachePaths.recordTempDir);
        if (player != null){
            player.release();
            player = null;
        }
	}


}
