/*
 * Runs the recording screen for singing without accompaniment. It opens through start(), which a
 * static flag guards against a second launch until onDestroy clears the flag. Click listeners, the
 * record callback and the handler are separate classes that get this activity, and the static
 * helpers let them show dialogs or move on through its package-private fields. When a take is
 * done, startTuneActivity passes the sample rate, activity number, mode and song length to
 * CappellaTuneActivity and finishes this screen. The keyguard is turned off while the screen is
 * resumed, and onPause releases any recorder, which throws away the take in progress.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.recording.RecordController;
import com.iflytek.ichang.player.mp3.AudioChannel;
import com.iflytek.ichang.recording.RecordCallback;
import com.iflytek.ichang.service.PlaybackBroadcaster;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.R;

/**
 * 清唱界面
 *
 */
public class CappellaActivity extends BaseFragmentActivity {
    /**
     * Set by start() and cleared in onDestroy, so calls to start() made while an instance is alive
     * do nothing.
     */
    private static boolean launched = false;
    /**
     * 显示特效背景的视图
     */
    private View recordView;
	/**
	 * 返回按钮
	 */
	private ImageView backView = null;
	/**
	 * 标题
	 */
	private TextView titleText = null;
	/**
	 * 完成按钮
	 */
	Button doneButton = null;
	/**
	 * 计时器
	 */
	TextView timerText;
	/**
	 * 录音状态
	 */
	TextView statusText;
	/**
	 * 进度条
	 */
	ProgressBar progressBar;
	/**
	 * 提示文本
	 */
	TextView tipText = null;
	/**
	 * 录制按钮
	 */
	Button recordButton = null;
	/**
	 * 停止录制按钮
	 */
	private Button stopButton = null;

	String songTitle = "";
	/**
	 * 去设置的提示对话框
	 */
	Dialog settingDialog;
	/**
	 * 录音控制器
	 */
	RecordController recorder;
	/**
	 * 退出对话框
	 */
	Dialog exitDialog;
	/**
	 * 5 × 60 × 1000 = 300000 ms, which is five minutes.
	 */
	private final int timeoutMillis = (int)(5 * 60 * 1000);
	/**
	 * 活动id
	 */
	String actNo = "";
	/**
	 * This field and sampleRate are handed to the tune screen by startTuneActivity as
	 * SONG_TOTAL_TIME and SAMPLE_RATE.
	 */
	long songTotalTime = 0;
	int sampleRate = 0;

	/**
	 * The default 32768 is replaced in onCreate by the MODE extra, and startTuneActivity passes it
	 * on.
	 */
	public int recordMode = 32768;

	private KeyguardManager keyguardManager = null;
	/**
	 * A new lock is taken in each onResume and re-enabled in onPause.
	 */
	private KeyguardManager.KeyguardLock keyguardLock = null;

	boolean finishing = false;

	/**
	 * Written in onResume and onPause; volatile makes each change visible to any other thread that
	 * reads it.
	 */
	volatile boolean paused = false;

	Handler handler;

    public CappellaActivity() {
        // Created in the constructor, so the handler exists before onCreate runs.
        handler = new CappellaActivityHandler(this);
    }

    /**
     * The dialog is kept in exitDialog so that onDestroy can dismiss it if it is still showing.
     */
    static void showExitDialog(CappellaActivity activity) {
        activity.exitDialog = DialogUtils.showDialog(null, "退出后歌曲不能保存本地\n你是否确认退出？",
                new String[]{"取消", "确定"}, new CappellaExitDialogListener(activity), true, true, null);
    }

    static void startTuneActivity(CappellaActivity activity) {
        // Nulling the recorder makes the onPause and onDestroy of this finishing activity skip
        // release().
        activity.recorder = null;
        Bundle bundle = new Bundle();
        bundle.putInt("SAMPLE_RATE", activity.sampleRate);
        bundle.putString("ACT_NO", activity.actNo);
        bundle.putInt("MODE", activity.recordMode);
        bundle.putLong("SONG_TOTAL_TIME", activity.songTotalTime);
        // The bundle keys match the extras that CappellaTuneActivity reads in getLayoutResId.
        ActivityStack.startActivityAndFinish(activity, CappellaTuneActivity.class, true, bundle);
    }

    static void showSettingDialog(CappellaActivity activity) {
        // The dialog is built once and reused; later calls only show it again when it is hidden.
        if (activity.settingDialog == null) {
            activity.settingDialog = DialogUtils.showDialog(ViewUtils.getString(R.string.record_setting_title),
                    ViewUtils.getString(R.string.record_setting_message), new String[]{"取消", "设置"},
                    new RecordSettingDialogListener(activity), false, true, null);
        }
        if (!activity.settingDialog.isShowing()) {
            activity.settingDialog.show();
        }
    }

    static RecordCallback createRecordListener(CappellaActivity activity) {
        return new CappellaRecordListener(activity);
    }

    // 清唱只有人声，录音不分左右声道
    static AudioChannel access$3000(CappellaActivity activity) {
        // Always Center, whatever the activity's state.
        return AudioChannel.Center;
    }

    public static void start(Context context , int recordMode) {
        if (!launched) {
            launched = true;

            Intent it = new Intent(context , CappellaActivity.class);
            it.putExtra("MODE" , recordMode);
            // SINGLE_TOP reuses an instance already at the top instead of stacking a copy.
            it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(it);
        }
    }

    @Override
    protected final int getLayoutResId() {
        setStatusBarTransparent(this);
        return R.layout.cappella_activity;
    }

	@Override
	protected void onCreate(Bundle arg0) {
		// Window features must be requested before any content view is set, so this runs ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(arg0);
		
		recordMode = getIntent().getIntExtra("MODE", 32768);
		
		keyguardManager =(KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
		Bundle extras = getIntent().getExtras();
		// Falls back to "" when there are no extras; a bundle without ACT_NO still gives null.
		actNo = extras == null ? "" : extras.getString("ACT_NO");
		PlaybackBroadcaster.stopPlayback(context);
	}

    @Override
    protected final void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        backView = (ImageView) findViewById(R.id.backView);
        titleText = (TextView) findViewById(R.id.titleText);
        doneButton = (Button) findViewById(R.id.doneButton);

        timerText = (TextView) findViewById(R.id.time);
        statusText = (TextView) findViewById(R.id.status);

        recordButton = (Button) findViewById(R.id.record_button);
        tipText = (TextView) findViewById(R.id.recordMessage);
        stopButton = (Button) findViewById(R.id.stopRecord);
        // Tapping the stop button does nothing until something makes it clickable again.
        stopButton.setClickable(false);

        recordView = findViewById(R.id.contentView);

        applyStatusBarPadding(findViewById(R.id.ll_record_tip));
    }
	@Override
    protected final void initData(){
		titleText.setText("清唱一首");

        ViewUtils.applyWindowStyle(this);
        // The effect index that the tune screen saves picks the background, and 0 is used when
        // none was saved.
        int showEffect = PreferenceUtils.getInstance().getInt("last_effect_index",0);
        // 设置背景
        RecordTuneActivity.setEffectBackground(recordView ,showEffect);
	}
	/**
	 * 设置事件
	 */
	@Override
    protected final void initListeners(){
		stopButton.setOnClickListener(new ShowToastClickListener(this));
		doneButton.setOnClickListener(new DoneClickListener(this));
		recordButton.setOnClickListener(new CappellaRecordClickListener(this));
		backView.setOnClickListener(new CappellaBackClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resuming clears the paused flag and resets the button and tip to the idle state.
		paused = false;
		recordButton.setText("开始");
		tipText.setText("现在一切美好的事物，无一不是创新的结果。");
		keyguardLock = keyguardManager.newKeyguardLock("recordKeyguardLock");
		// 隐藏键盘锁
		keyguardLock.disableKeyguard();
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		// Pausing discards any running take and resets the progress bar.
		if (recorder != null) {
			recorder.release();
			recorder = null;

			progressBar.setProgress(0);
		}

		recordButton.setText("开始");
		tipText.setText("现在一切美好的事物，无一不是创新的结果。");
		keyguardLock.reenableKeyguard();
	}

	@Override
	protected void onDestroy() {
	    // Clearing the flag lets start() launch the screen again.
	    launched = false;
		dismissDialog();
		if(exitDialog != null && exitDialog.isShowing()) exitDialog.dismiss();

		if (recorder != null) {
			recorder.release();
		}
		recorder = null;
        ViewUtils.releaseWindowStyle(this);
		System.gc();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if(KeyEvent.KEYCODE_BACK == keyCode){
			// The record button reading "完成" marks a take in progress, so leaving first asks for
			// confirmation under the tag back_tip.
			if("完成".equals(recordButton.getText().toString())){
				Analytics.logEvent("L002");
				showChoiceDialog(null,"当前录制还未结束，是否确认退出？",new String[]{"取消","确定"}, false,"back_tip");
	    	}else{
	    		finish();
	    	}
			handled = true;
		}else {
			handled = super.onKeyDown(keyCode, event);
    	}
		return handled;
	}

	@Override
    public void onButtonClicked(Dialog dialog, int which, Object tag) {
        // which == 1 is the second button, "确定".
        if("back_tip".equals(tag) && 1 == which){
			finish();
		}
		if("finish_tip".equals(tag) && 1 == which){
			// Confirming the finish_tip dialog stops the recorder if one is present.
			if(recorder!=null) recorder.stop();
		}
    }
}
