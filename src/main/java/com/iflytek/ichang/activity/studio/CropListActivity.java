/*
 * Lets the user mark a contiguous range of lyric lines to sing and preview the audio before
 * confirming. Options come from the extras, which are read in getLayoutResId. LyricsLoadTask fills
 * segments asynchronously, and range gestures on the list reach setStartIndex and setEndIndex
 * through CropRangeChangeListener. Those methods turn line indices into start and end timestamps.
 * Confirming validates the times and returns indices and times as the result for request code 11.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.engine.audio.base.AudioTask;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.items.LrcItemLaunch;
import com.iflytek.ichang.lyric.LyricLine;
import com.iflytek.ichang.player.pcm.AudioMath;
import com.iflytek.ichang.player.pcm.PlayState;
import com.iflytek.effect.audio.mix.ReverbParams;
import com.iflytek.ichang.player.pcm.VoiceMixPlayer;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.SeekBarEx;
import com.iflytek.ichang.views.TouchMoveListView;
import com.iflytek.ichang.views.dialog.CropTipDialog;
import com.iflytek.ihou.chang.R;

import java.util.ArrayList;
import java.util.List;

public class CropListActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * 播放器
	 */
	AudioMath cropPlayer;

	boolean loaded;

	/**
	 * 列表视图
	 */
	TouchMoveListView listView;

	/**
	 * 列表适配器
	 */
	ItemAdapter adapter;

	/**
	 * 标题
	 */
	private TextView titleText;
	/**
	 * 顶部确定按钮
	 */
	private View confirmButton;

	/**
	 * 顶部取消按钮
	 */
	private Button cancelButton;
	/**
	 * 副标题
	 */
	private View hintView;

	TextView startTimeText;

	TextView endTimeText;

	SeekBarEx seekBar;

	/**
	 * 开始索引
	 */
	public int startIndex = -1;

	/**
	 * 结束索引
	 */
	public int endIndex;

	/**
	 * 唱一唱歌片列表
	 */
	List<LyricLine> segments;

	/**
	 * 音源对象
	 */
	VoiceMixPlayer audioSource;

	/**
	 * 开始时间戳
	 */
	long startTime = 0;

	/**
	 * 结束时间戳
	 */
	long endTime = 0;

	/**
	 * 播放按钮
	 */
	ImageView playButton;

	/**
	 * 是否是唱一唱截取
	 */
	boolean singCrop;

	String resNo;

	String irc;

	int startRecordTime = -1;

	int endRecordTime = -1;

	int recordVolume;

	int playVolume;

	int prestId;

	AudioTask audioTask = null;

	@Override
	protected final int getLayoutResId() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			singCrop = bundle.getBoolean("isSingCrop", false);
			resNo = bundle.getString("mResNo");
			irc = bundle.getString("irc");
			startRecordTime = bundle.getInt("startRecordTime", -1);
			// Defaults to the field's own initial value of -1 when the extra is absent.
			endRecordTime = bundle.getInt("endRecordTime", endRecordTime);
			recordVolume = bundle.getInt("recordVol");
			playVolume = bundle.getInt("playVol");
			prestId = bundle.getInt("prestId", -1);
		}
		return 2130903062;
	}

	/**
	 * Always sets sing-crop mode. The volume and preset extras are not supplied, so those fields
	 * read getInt's default 0, or -1 for prestId.
	 */
	public static void launch(Activity act, String ressNo, String irc, int startRecordTime, int endRecordTime) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isSingCrop", true);
		bundle.putString("mResNo", ressNo);
		bundle.putString("irc", irc);
		bundle.putInt("startRecordTime", startRecordTime);
		bundle.putInt("endRecordTime", endRecordTime);
		intent.putExtras(bundle);
		intent.setClass(act, CropListActivity.class);
		act.startActivityForResult(intent, 11);
	}

	@Override
	protected final void initViews() {
		listView = findViewByIdTyped(R.id.listView);
		
		confirmButton = findViewById(R.id.titleMenuButton);
		cancelButton = findViewByIdTyped(R.id.titleBackButton);
		titleText = findViewByIdTyped(R.id.titleText);

		listView.setOnRangeChangeListener(new CropRangeChangeListener(this));

		hintView = findViewById(R.id.hintText4);

		startTimeText = findViewByIdTyped(R.id.startTimeText);
		endTimeText = findViewByIdTyped(R.id.endTimeText);
		seekBar = findViewByIdTyped(R.id.seekBar);

		playButton = findViewByIdTyped(R.id.playButton);

		// The extra hint is shown only outside sing-crop mode.
		if (!singCrop) {
			hintView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected final void initData() {
		titleText.setText("截取歌曲片段");

		segments = new ArrayList<LyricLine>();
		adapter = new ItemAdapter(context, segments);
		adapter.registerItem(LrcItemLaunch.class, this);
		listView.setAdapter(adapter);

		// Lyrics load asynchronously into the empty list the adapter already shows.
		new LyricsLoadTask(this).execute();

		// 显示对话框
		if (PreferenceUtils.getInstance().getBoolean("crop_list_activity_tip", true)) {
			CropTipDialog dialog = new CropTipDialog(context);
			dialog.setTipListener(new CropTipClickListener(this));
			dialog.show();
		}
	}

	@Override
	protected final void initListeners() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		playButton.setOnClickListener(this);

		seekBar.setOnSeekBarChangeListener(new CropSeekBarListener(this));
	}

	/**
	 * 设置开始选中项
	 * 
	 * @param selectedIndex
	 */
	public final void setStartIndex(int selectedIndex) {
		// Ignored when the index is beyond endIndex. An in-range index takes the start time of
		// that line's first word. An out-of-range index still moves startIndex but keeps the
		// previous startTime.
		if (selectedIndex > endIndex) {
			return;
		}

		startIndex = selectedIndex;
		if (selectedIndex == 0) {
			startTime = segments.get(0).getWord(0).getStartTime();
		} else if (selectedIndex >= 0 && selectedIndex < segments.size()) {
			startTime = segments.get(selectedIndex).getWord(0).getStartTime();
		}

		listView.setSelectedRange(startIndex, endIndex);
		adapter.notifyDataSetChanged();

	}

	/**
	 * 停止正在播放的audio
	 */
	@Override
	public void finish() {
		// Releasing here stops playback when the screen closes through confirm or cancel.
		// onDestroy repeats the release, but the null check stops it from running twice.
		super.finish();
		if (cropPlayer != null) {
			cropPlayer.release();
			cropPlayer = null;
		}
	}

	@Override
	protected void onDestroy() {
		if (cropPlayer != null) {
			cropPlayer.release();
			cropPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * 设置结束选中项
	 * 
	 * @param selectedIndex
	 */
	public final void setEndIndex(int selectedIndex) {
		// Ignored when the index is before startIndex. The end time is the line's own end time,
		// and an index past the list keeps the old endTime.
		if (selectedIndex < startIndex) {
			return;
		}
		endIndex = selectedIndex;
		if (selectedIndex < segments.size()) {
			endTime = segments.get(selectedIndex).getEndTime();
		}

		listView.setSelectedRange(startIndex, selectedIndex);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
			// The start must be at least 5000 ms into the song, so 3200 is refused, and the end
			// must come after the start. Both times are narrowed to int in the result.
			if (startTime < 5 * 1000) {
				ToastUtils.showToast("第一句准备时间过短!");
			} else if (endTime <= startTime) {
				ToastUtils.showToast("请选择需要演唱的片段!");
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("startIndex", startIndex);
				bundle.putInt("endIndex", endIndex);
				bundle.putInt("startTime", (int) startTime);
				bundle.putInt("endTime", (int) endTime);
				Intent data = new Intent();
				data.putExtras(bundle);
				setResult(RESULT_OK, data);
				finish();
			}
		} else if (v == cancelButton) {
			finish();
		} else if (v == playButton) {
			// The player is built from audioSource on the first click; later clicks toggle pause
			// and resume. access$4400 releases it when playback ends, so the next click builds a
			// new one.
			if (cropPlayer == null) {
				cropPlayer = new AudioMath();
				cropPlayer.setSource(audioSource);
				cropPlayer.setPlayerListener(new CropPlayerListener(this));
				cropPlayer.start();
			} else {
				if (cropPlayer.getState() == PlayState.pause) {
					cropPlayer.resume();
					updatePlayButton(true);
				} else {
					cropPlayer.pause();
					updatePlayButton(false);
				}
			}
		}
	}

	/** Voice and accompaniment volumes of the preview mix. */
	ReverbParams mixSettings;

	/** The user is dragging the position bar; the player's progress does not move it meanwhile. */
	boolean hasCropped;

	/**
	 * Lets the player listener switch the play icon.
	 */
	static void access$2400(CropListActivity activity, boolean toPlay) {
		activity.updatePlayButton(toPlay);
	}

	// 播放结束或出错：释放播放器，下次点击重新创建
	static void access$4400(CropListActivity activity) {
		if (activity.cropPlayer != null) {
			activity.cropPlayer.release();
			activity.cropPlayer = null;
		}
	}

	/**
	 * 更新按钮显示
	 */
	private void updatePlayButton(boolean toPlay) {
		// Changes only the icon; playback itself is controlled in onClick.
		if (toPlay) {
			playButton.setImageResource(2130838360);
		} else {
			playButton.setImageResource(2130838273);
		}
	}

}
