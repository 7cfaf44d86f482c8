/*
 * Lets the user pick one song from a challenge song list and start the challenge. The screen needs
 * songListId and snCode extras; it requests up to 30 songs of that list, and restoreLastSong
 * selects the last challenged song or the first. Next cycles through the songs, and challenge
 * stores the chosen song id and hands off to SongRecordActivity. Back opens a quit confirmation;
 * submitFailure reports the current song with status fail.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SingForGoldSongsActivity extends TitleBaseActivity implements
		View.OnClickListener {
	/**
	 * params
	 */
	List<Song> songs = new ArrayList<Song>();
	/**
	 * Index into songs of the song on screen; the next button wraps it back to 0.
	 */
	int selectedIndex = 0;
	/**
	 * Challenge serial from the launcher; it is sent with the failure report and passed on to the
	 * recording screen.
	 */
	String snCode;
	
	Bitmap bitmap;

	/**
	 * view
	 */
	ImageView backgroundView;
	private TextView songNameView;
	private TextView artistView;
	private TextView rulesView;
	private Button nextButton;
	private Button challengeButton;
	private String songListId;

	public static void start(Activity context, String songListId, String snCode) {
		// Does nothing when songListId is empty. snCode is not checked here, but getLayoutResId
		// finishes the screen without it.
		if (!StringUtils.isEmpty(songListId)) {
		Intent intent = new Intent(context.getApplicationContext(),
				SingForGoldSongsActivity.class);
		intent.putExtra("songListId", songListId);
		intent.putExtra("snCode", snCode);
		context.startActivity(intent);
		}
	}

	@Override
	protected final int getLayoutResId() {
		songListId = this.getIntent().getStringExtra("songListId");
		snCode = this.getIntent().getStringExtra("snCode");
		// finish() only schedules closing, so the layout id is still returned.
		if(StringUtils.isEmpty(songListId) || StringUtils.isEmpty(snCode)){
			this.finish();
		}
		return R.layout.activity_goldbattle_songs;
	}

	@Override
	protected final void initViews() {
		backgroundView = (ImageView) findViewById(R.id.songBackground);
		songNameView = (TextView) findViewById(R.id.songNameView);
		artistView = (TextView) findViewById(R.id.artistView);
		rulesView = (TextView) findViewById(R.id.rulesView);
		nextButton = (Button) findViewById(R.id.nextButton);
		challengeButton = (Button) findViewById(R.id.challengeBtn);
	}

	@Override
	protected final void initData() {
		setTitleText("\u9009\u62e9\u6311\u6218\u6b4c\u66f2");
		// Posted on the main looper so the loader runs after initialisation returns.
		Handler handler = new Handler(this.getMainLooper());
		handler.post(new SingForGoldSongsBackgroundLoader(this));
	}

	@Override
	protected final void initListeners() {
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		challengeButton.setOnClickListener(this);

		ApiRequest request = new ApiRequest(ApiUrls.goldSongListApi);
		request.putString("uuid", songListId);
		request.putInt("page", 1);
		// Only the first page of 30 songs is requested.
		request.putInt("limit", 30);
		showMessageDialog("加载中...", true, null);
		HttpRequestManager.sendRequest(context, request, songsCallback);
	}

	private UiResultCallback songsCallback = new SingForGoldSongsLoadCallback(this);

	// selects the song that was challenged last time, or the first one
	void restoreLastSong() {
		// Does nothing while songs is empty. A stored id that is missing from the list leaves the
		// first song selected.
		if (!StringUtils.isEmpty(songs)) {
			Context context = this.context;
			String lastSongId = PreferenceUtils.getInstance().getString("last_gold_battle_challenge_song_id");
			selectedIndex = 0;
			if (StringUtils.isNotEmpty(lastSongId)) {
				for (int i = 0; i < songs.size(); i++) {
					if (lastSongId.equals(songs.get(i).uuid)) {
						selectedIndex = i;
						break;
					}
				}
			}
			showSong(selectedIndex);
		}
	}

	void submitFailure() {
		ApiRequest request = new ApiRequest(ApiUrls.goldEndApi);
		int id = UserManager.getInstance().getCurUser().getId();
		// Falls back to an empty song id when selectedIndex is out of range, for example index 0
		// with no songs.
		String songId = StringUtils.size(songs) <= selectedIndex ? "" : songs.get(selectedIndex).uuid;
		request.putInt("uid", id);
		request.putString("sn", snCode);
		request.putString("songId", songId);
		request.putString("status", "fail");
		showMessageDialog("加载中...", true, null);
		HttpRequestManager.sendRequest(context, request, submitCallback);
	}

	@Override
	protected synchronized void onDestroy() {
		// The view is cleared before recycling so it never draws a recycled bitmap.
		backgroundView.setImageBitmap(null);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnBack:
			Analytics.trackEvent("JB006");
			showQuitDialog(getApplicationContext());
			break;
		case R.id.nextButton:
			Analytics.trackEvent("JB005");
			if (!StringUtils.isEmpty(songs)) {
				int size = songs.size();
				// Wraps around: with 3 songs, index 2 moves to 3 and resets to 0.
				selectedIndex++;
				selectedIndex = selectedIndex >= size ? 0 : selectedIndex;
				showSong(selectedIndex);
			}
			break;
		case R.id.challengeBtn:
			Analytics.trackEvent("JB004");
			if (!StringUtils.isEmpty(songs)) {
				Song item = songs.get(selectedIndex);
				
				Context context = this.context;
				String uuid = item.uuid;
				PreferenceUtils instance = PreferenceUtils.getInstance();
				// Saved before launching so restoreLastSong can select this song on the next
				// visit.
				instance.putString("last_gold_battle_challenge_song_id", uuid);
				
				SongRecordActivity.launchGold(this.context, uuid, item, snCode);
				// The picker closes once recording starts, so it is not left in the back stack.
				finish();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Analytics.trackEvent("JB006");
			showQuitDialog(getApplicationContext());
			// Returning true consumes the back key, so the key alone never closes the screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showSong(int index) {
		// Calls with an out-of-range index or an empty list do nothing.
		if (index >= 0 && !StringUtils.isEmpty(songs) && index < songs.size()) {
			Song song = songs.get(index);
			String singer = "";
			JSONArray array;
			// artist holds a JSON array and only its first element is shown. An empty array or a
			// null parse result leaves the singer blank.
			if (StringUtils.isNotEmpty(song.artist)
					&& (array = JSON.parseArray(song.artist)) != null
					&& !array.isEmpty()) {
				singer = array.getString(0);
			}
			artistView.setText(singer);// 歌手

			String songName = song.name;
			songNameView.setText(songName);
			// The rules text is formatted with 10, and then each underscore in it is drawn as an
			// icon.
			stringIconReplace(rulesView, String.format(getApplicationContext().getResources().getString(R.string.rules_hint), 10));
			
		}
	}
	
	private void stringIconReplace(TextView textView, String rulesText){
		Context context = getApplicationContext();
		// Each underscore is a placeholder. In a_b the underscore at offset 1 is covered by a
		// baseline-aligned gold icon span, and EXCLUSIVE_EXCLUSIVE keeps the span from growing
		// over text inserted at its edges.
		Pattern p = Pattern.compile("_");
		Matcher m = p.matcher(rulesText);
		      SpannableString spanRulesText = new SpannableString(rulesText); 
		      while (m.find()){
		            ImageSpan span = new ImageSpan(context, R.drawable.goldbattle_icon_small, ImageSpan.ALIGN_BASELINE);
		            spanRulesText.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		      }
		      textView.setText(spanRulesText);
		
	}
	
	private void showQuitDialog(Context context){
		// Buttons are quit, then think again; SingForGoldDialogListener receives the choice.
		DialogUtils.showChoiceDialog(context.getResources().getString(R.string.quit_goldbattle), 
				context.getResources().getString(R.string.if_quit_gold_battle), 
				new String[]{context.getResources().getString(R.string.quit), 
						context.getResources().getString(R.string.think_again)}, 
				new SingForGoldDialogListener(this), 
				true, true, null);
	}
	
	UiResultCallback submitCallback = new SingForGoldFinishCallback(this);

	// 歌曲列表已加载：显示上次挑战的歌曲
	static void access$2100(SingForGoldSongsActivity activity) {
		activity.restoreLastSong();
	}

	// 退出挑战：本次挑战记为失败
	static void access$2300(SingForGoldSongsActivity activity) {
		activity.submitFailure();
	}
}
