package com.iflytek.ichang.activity.find;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ichang.activity.CodeScanActivity;
import com.iflytek.ichang.activity.LSKTVActivity;
import com.iflytek.ichang.activity.NoMusicActivity;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.domain.PlayInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.fragment.BaseFragment;
import com.iflytek.ichang.im.listener.ImRefreshListener;
import com.iflytek.ichang.im.listener.ImStatusListener;
import com.iflytek.ichang.service.MusicPlayer;
import com.iflytek.ichang.utils.AppUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.AppConfig;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;
import com.iflytek.ihou.chang.app.SessionStore;
import com.umeng.analytics.MobclickAgent;

/**
 * Discovery tab with entries for friends, KTV, sharing and current playback, plus user info. It
 * also receives IM status and refresh events.
 */
public class FindFragment extends BaseFragment implements View.OnClickListener,ImStatusListener,ImRefreshListener {

	private TextView titleText;
	private Button playButton;
	private View findFriendsEntry;
	private View karaokeEntry;
	private View shareEntry;
	private View avatarView;
	private TextView nameText;
	private Button loginButton;
	private View playerEntry;
	private String familyKtvValue;

	@Override
	protected final int getLayoutId() {
		return 2130903059;
	}

	@Override
	protected final void initViews() {
		titleText = findView(R.id.title_content);
		playButton = findView(R.id.play_entry);
		findFriendsEntry = findView(R.id.find_friends_entry);
		karaokeEntry = findView(R.id.lskTV_entry);
		shareEntry = findView(R.id.share_entry);
		avatarView = findView(R.id.user_pic);
		nameText = findView(R.id.user_name);
		loginButton = findView(R.id.user_status);
		playerEntry = findView(2131099849);
	}

	@Override
	protected final void initData() {
		titleText.setText(2131231113);
		playButton.setBackgroundResource(2130838373);
	}

	@Override
	protected final void initListeners() {
		findFriendsEntry.setOnClickListener(this);
		karaokeEntry.setOnClickListener(this);
		shareEntry.setOnClickListener(this);
		playButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// playerEntry is non-null only after initViews found the view, so the refresh runs only
		// once the views exist.
		if (playerEntry != null) {
			// The host is cast to HomeActivity, so this fragment only works inside that activity.
			HomeActivity activity = (HomeActivity) getHostActivity();
			updateHint(UserManager.getInstance().isLogin(), UserManager.getMyUserInfo(), activity.getImMessageCount());
			familyKtvValue = AppConfig.getValue("familyKTV");
			playerEntry.setVisibility(View.VISIBLE);
			// The play button animates only while some works are playing.
			setPlayAnimating(MusicPlayer.getInstance().getCurrentWorks() != null);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The animation stops whenever the fragment leaves the foreground.
		setPlayAnimating(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.user_pic:// 用户头像
				HomeActivity homeActivity = (HomeActivity) getHostActivity();
				Object userInfo = UserManager.getMyUserInfo();
				homeActivity.getImMessageCount();
				ViewUtils.onUserPicClick(homeActivity, userInfo);
				break;
			case R.id.user_status:
				UserManager.getInstance().login();
				break;
			case R.id.find_friends_entry://好友人脉
				MobclickAgent.onEvent(IchangApplication.getInstance(), "F001");
				FindFriendsActivity.launch(getHostActivity());
				break;
			case R.id.lskTV_entry://KTV扫描
				// 没登录
				if (!UserManager.getInstance().isLogin()) {
					UserManager.getInstance().login();
				}else if(IchangApplication.getInstance().bindResult == null){
					// 扫描
					CodeScanActivity.start(getHostActivity());
				}else{
					LSKTVActivity.start(getHostActivity());
				}
				break;
			case R.id.share_entry://分享
				MobclickAgent.onEvent(IchangApplication.getInstance(), "F002");
				String accountNo = SessionStore.getAccountNo();
				AppUtils.share(getHostContext(), accountNo);
				break;
			case R.id.play_entry://播放作品
				MobclickAgent.onEvent(IchangApplication.getInstance(), "S004");
				// Play entry tries three things in order: the works currently playing, then the
				// last play info by uuid, then the no-music screen.
				WorksInfo worksInfo = MusicPlayer.getInstance().getCurrentWorks();
				if (worksInfo != null) {
					WorksDetailsActivity.start(getHostContext(), worksInfo.uuid);
				} else {
					PlayInfo playInfo = MusicPlayer.getLastPlayInfo();
					if (playInfo != null && playInfo.uuid != null) {
						WorksDetailsActivity.start(getHostContext(), playInfo.uuid);
					} else {
						NoMusicActivity.start(getHostContext());
					}
				}
				break;
		}
	}
	@Override
	public final void updateHint(boolean isLogin, Object o, int imMsgCount) {
		ViewUtils.bindUserInfo(nameText, avatarView, isLogin, o, imMsgCount);
	}

	/**
	 * Starting swaps in the animated background and starts it. Stopping acts only when the current
	 * background is an AnimationDrawable, then restores the static background, so repeated stops
	 * from onPause and stopAnimation are harmless.
	 */
	private void setPlayAnimating(final boolean isAnimating) {
		if (isAnimating) {
			playButton.setBackgroundResource(2130838397);
			AnimationDrawable monkeyAnimation = (AnimationDrawable) playButton.getBackground();
			monkeyAnimation.start();
		} else if (playButton.getBackground() instanceof AnimationDrawable) {
			final AnimationDrawable monkeyAnimation = (AnimationDrawable) playButton.getBackground();
			monkeyAnimation.stop();
			playButton.setBackgroundResource(2130838373);
		}
	}

	@Override
	public final void reset() {
		setPlayAnimating(false);
	}

}
