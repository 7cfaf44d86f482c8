/*
 * Shows the signed-in user's gold account: avatar, nickname, gender and logo icons and gold count,
 * plus buttons to the task and flower screens. initData binds the cached current user at once.
 * Each onResume then requests showUserDetail again, and MyGoldAccountCallback hands the result
 * back through the static showUser to the private bindUser. The screen finishes itself when nobody
 * is signed in, both while the layout is chosen and on resume.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.activity.studio.FlowerAccountActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

public class MyGoldAccountActivity extends TitleBaseActivity implements View.OnClickListener {

	private ImageView avatarView;
	private TextView nicknameText;
	private ImageView genderIcon;
	private ImageView logoIcon;
	private TextView goldText;

	private Button taskButton;
	private Button flowerButton;
	public static void start(Activity context){
		// The Intent is built with the application context, but startActivity is called on the
		// activity itself.
		context.startActivity(new Intent(context.getApplicationContext(),MyGoldAccountActivity.class));
	}

	/**
	 * Lets the request callback show the loaded user.
	 */
	static void showUser(MyGoldAccountActivity activity, User user) {
		// Gives the request callback access to the private bindUser.
		activity.bindUser(user);
	}

	@Override
	protected final int getLayoutResId() {
		// finish is only requested, and the layout id is still returned, so setup carries on.
		if (!UserManager.getInstance().isLogin()) {
			finish();
		}
		return R.layout.activity_gold_account;
	}

	@Override
	protected final void initViews() {
		avatarView = (ImageView) findViewById(R.id.avatar_iv);
		goldText = (TextView) findViewById(R.id.gold_txt);
		nicknameText = (TextView) findViewById(R.id.nickname_txt);
		genderIcon = findViewByIdTyped(R.id.gender_icon);
		logoIcon = findViewByIdTyped(R.id.logo_icon);
		taskButton = findViewByIdTyped(R.id.task_btn);
		flowerButton = findViewByIdTyped(R.id.flower_btn);
	}

	@Override
	protected final void initData() {
		setTitleText("\u91d1\u5e01\u8d26\u6237");
		// The right button gets the help icon but is hidden, and initListeners gives it no
		// listener.
		rightButton.setBackgroundResource(R.drawable.ic_whatgold);
		rightButton.setVisibility(View.GONE);
		if (UserManager.getInstance().isLogin())
			bindUser(UserManager.getInstance().getCurUser());
	}

	@Override
	protected final void initListeners() {
		backButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		taskButton.setOnClickListener(this);
		flowerButton.setOnClickListener(this);
	}

	/**
	 * One options object is shared by every avatar load, with the default avatar drawable.
	 */
	private DisplayImageOptions displayOptions = ViewUtils.createDisplayOptions(R.drawable.avatar_default);

	private UiResultCallback userInfoCallback = new MyGoldAccountCallback(this);

	@Override
	protected void onResume() {
		super.onResume();
		if(!UserManager.getInstance().isLogin()) {
			finish();
			return;
		}
		// uid and oid both carry the signed-in user's id.
		int myUid = UserManager.getMyUserInfo().getId();
		ApiRequest request = new ApiRequest("showUserDetail");
		request.putInt("uid", myUid);
		if(UserManager.getInstance().isLogin())
			request.putInt("oid", UserManager.getInstance().getCurUser().getId());
		HttpRequestManager.sendRequest(context, request,userInfoCallback);
	}
	
	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// Analytics events are logged before leaving with back and before opening help.
		switch (v.getId()) {
		case R.id.back_btn:
			Analytics.onEvent("JBZH_001");
			finish();
			break;
		case R.id.avatar_iv:
			if (UserManager.getInstance().isLogin())
				PersonCenterActivity.start(this, UserManager.getMyUserInfo().getId());
			break;
		case R.id.right_btn:
			Analytics.onEvent("JBZH_002");
			GoldAccountHelpActivity.start(this);
			break;
		case R.id.task_btn:
			UserTaskActivity.start((Context) this);
			break;
		case R.id.flower_btn:
			FlowerAccountActivity.start((Context) this);
			break;
		}
	}
	
	private void bindUser(User userInfo) {
		// A null user leaves every view as it was.
		if (userInfo == null)
			return;
		ImageLoader.getInstance().displayImage(userInfo.getPosterSmall(), avatarView,displayOptions);
		nicknameText.setText(userInfo.getNickname());
		ViewUtils.setGenderAndLogo(genderIcon, logoIcon, userInfo.getGender(), userInfo.logos);
		// The gold count is followed by a unit suffix.
		goldText.setText(String.valueOf(userInfo.getGold()) + "\u4e2a");
	}
}
