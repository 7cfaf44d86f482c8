/*
 * Presents the message notification switches. Six of them (voice, discussion group, private
 * messages, comments, collections, followers) are plain local flags. initViews reads each flag
 * into a boolean field and sets its switch, and onCheckedChanged flips the field and writes it
 * back through PreferenceUtils. The special follow switch is tied to the signed-in user instead
 * and is changed through a server request with a MessageSwitchCallback. updateDialogTipVisibility
 * shows the discussion group tip only while that switch is on.
 */
package com.iflytek.ichang.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.iflytek.ichang.activity.FilterDynamicListActivity;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.SocialPermissions;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.Switch;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.IchangApplication;

/**
 * 消息设置
 */
public class MessageSettingActivity extends TitleBaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private Switch voiceSwitch; // 消息声音
	private Switch dialogSwitch; // 讨论组
	private Switch privateSwitch; // 私信
	private Switch commentSwitch; // 评论
	private Switch collectionSwitch; // 作品被收藏
	private Switch fansSwitch; // 关注我的
	/**
	 * Package-visible, like specialAuthority, so code in the same package outside this class can
	 * apply the server's answer.
	 */
	Switch specialSwitch; // 特别关注
	private TextView dialogTipText; // 讨论组消息提示
	private View dialogTipView; // 讨论组消息提示layout

	/**
	 * Each flag mirrors its switch. onCheckedChanged relies on that pairing because it flips the
	 * flag rather than reading isChecked.
	 */
	private boolean voiceAuthority;
	private boolean dialogAuthority;
	private boolean privateAuthority;
	private boolean commentAuthority;
	private boolean collectionAuthority;
	private boolean fansAuthority;
	boolean specialAuthority;

	public static void start(Context context) {
		Intent intent = new Intent(context, MessageSettingActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_message_setting;
	}

	@Override
	protected final void initViews() {
		voiceSwitch = (Switch) findViewById(R.id.switch_message_voice);
		dialogSwitch = (Switch) findViewById(R.id.switch_message_dialog);
		privateSwitch = (Switch) findViewById(R.id.switch_message_private);
		commentSwitch = (Switch) findViewById(R.id.switch_message_comment);
		collectionSwitch = (Switch) findViewById(R.id.switch_message_collection);
		fansSwitch = (Switch) findViewById(R.id.switch_message_fans);
		specialSwitch = (Switch) findViewById(R.id.switch_message_special);
		dialogTipText = (TextView) findViewById(R.id.text_message_dialog_tip);
		dialogTipView = findViewById(R.id.line_message_dialog_tip);
		// 初始化设置开关
		voiceAuthority = SocialPermissions.isMsgVoiceAllowed();
		IchangApplication.getInstance();
		// Defaults to true when the key was never written; the same key is written when the switch
		// is toggled.
		dialogAuthority = PreferenceUtils.getInstance().getBoolean("msg_dialog_authority", true);
		privateAuthority = SocialPermissions.isMsgPrivateAllowed();
		commentAuthority = SocialPermissions.isCommentAllowed();
		collectionAuthority = SocialPermissions.isCollectionAllowed();
		fansAuthority = SocialPermissions.isFansAllowed();
		// These setChecked calls come before initListeners attaches the change listener. If a
		// listener were already attached, each call would flip its flag and write it back.
		voiceSwitch.setChecked(voiceAuthority);
		dialogSwitch.setChecked(dialogAuthority);
		privateSwitch.setChecked(privateAuthority);
		commentSwitch.setChecked(commentAuthority);
		collectionSwitch.setChecked(collectionAuthority);
		fansSwitch.setChecked(fansAuthority);
		// specialAuthority is still false here, so the switch is first cleared and then set again
		// from the current user; with no user it stays off.
		specialSwitch.setChecked(specialAuthority);
		User curUser = UserManager.getInstance().getCurUser();
		specialAuthority = curUser != null && curUser.isSpecialSwitch();
		specialSwitch.setChecked(specialAuthority);
		updateDialogTipVisibility();
	}

	@Override
	protected final void initData() {
		setTitle(R.string.setting_item_message);
	}

	@Override
	protected final void initListeners() {
		voiceSwitch.setOnCheckedChangeListener(this);
		dialogSwitch.setOnCheckedChangeListener(this);
		privateSwitch.setOnCheckedChangeListener(this);
		commentSwitch.setOnCheckedChangeListener(this);
		collectionSwitch.setOnCheckedChangeListener(this);
		fansSwitch.setOnCheckedChangeListener(this);
		specialSwitch.setOnCheckedChangeListener(this);
		findViewById(R.id.layout_message_filter_dynamic).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_message_filter_dynamic:
			FilterDynamicListActivity.start((Context) MessageSettingActivity.this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.switch_message_voice:
			// Flipping instead of using isChecked keeps field and switch equal only while every
			// event is a single change from the stored value. For example, with voiceAuthority
			// false and the user turning the switch on, the field becomes true, the switch is set
			// to true and msg_voice_authority is saved as true.
			voiceAuthority = !voiceAuthority;
			voiceSwitch.setChecked(voiceAuthority);
			IchangApplication.getInstance();
			PreferenceUtils.getInstance().putBoolean("msg_voice_authority", voiceAuthority);
			break;
		case R.id.switch_message_dialog:
			dialogAuthority = !dialogAuthority;
			dialogSwitch.setChecked(dialogAuthority);
			IchangApplication.getInstance();
			PreferenceUtils.getInstance().putBoolean("msg_dialog_authority", dialogAuthority);
			updateDialogTipVisibility();
			break;
		case R.id.switch_message_private:
			privateAuthority = !privateAuthority;
			privateSwitch.setChecked(privateAuthority);
			IchangApplication.getInstance();
			PreferenceUtils.getInstance().putBoolean("msg_private_authority", privateAuthority);
			break;
		case R.id.switch_message_comment:
			commentAuthority = !commentAuthority;
			commentSwitch.setChecked(commentAuthority);
			IchangApplication.getInstance();
			PreferenceUtils.getInstance().putBoolean("comment_authority", commentAuthority);
			break;
		case R.id.switch_message_collection:
			collectionAuthority = !collectionAuthority;
			collectionSwitch.setChecked(collectionAuthority);
			IchangApplication.getInstance();
			PreferenceUtils.getInstance().putBoolean("collection_authority", collectionAuthority);
			break;
		case R.id.switch_message_fans:
			fansAuthority = !fansAuthority;
			fansSwitch.setChecked(fansAuthority);
			IchangApplication.getInstance();
			PreferenceUtils.getInstance().putBoolean("fans_authority", fansAuthority);
			break;
		case R.id.switch_message_special:
			// The new value is only computed here; specialAuthority keeps the old value until the
			// request's result is handled.
			boolean newSpecialAuthority = !specialAuthority;
			if (!UserManager.getInstance().isLogin()) {
				// When signed out, the switch is set back to the stored value and a toast explains
				// why.
				specialSwitch.setChecked(specialAuthority);
				ToastUtils.showRes(R.string.unlogin_tip);
				return;
			}
			final User curUser = UserManager.getInstance().getCurUser();
			ApiRequest request = new ApiRequest(ApiUrls.specialFollowSwitchApi);
			request.putString("uid", curUser.uid);
			request.putBoolean("specialSwitch", newSpecialAuthority);
			// Disabled so that further taps cannot send overlapping requests while this one is
			// out.
			specialSwitch.setEnabled(false);
			HttpRequestManager.sendRequest(MessageSettingActivity.this, request,
					new MessageSwitchCallback(this, curUser));
			break;

		default:
			break;
		}
	}

	private void updateDialogTipVisibility() {
		// The tip line and its text are hidden or shown together.
		if (!dialogAuthority) {
			dialogTipView.setVisibility(View.GONE);
			dialogTipText.setVisibility(View.GONE);
		} else {
			dialogTipView.setVisibility(View.VISIBLE);
			dialogTipText.setVisibility(View.VISIBLE);
		}
	}
}
