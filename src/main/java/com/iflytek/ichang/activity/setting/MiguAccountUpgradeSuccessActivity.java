/*
 * Confirms a finished upgrade by showing the signed-in user's phone and/or email, and closes
 * itself when there is no user or when neither value is set. Leaving by the back key or the
 * confirm button also closes MiguAccountUpdateActivity through ActivityStack, so the user does not
 * land back on the upgrade form.
 */
package com.iflytek.ichang.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ihou.chang.R;

/**
 * 移动账号升级成功
 */
public class MiguAccountUpgradeSuccessActivity extends TitleBaseActivity implements View.OnClickListener {

	private TextView tipView;
	private Button confirmButton;

	public static void start(Activity activity) {
		Intent intent = new Intent(activity.getApplicationContext(), MiguAccountUpgradeSuccessActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_account_upgrade_success;
	}

	@Override
	protected final void initViews() {
		tipView = (TextView) findViewById(R.id.account_upgrade_success_text1);
		confirmButton = (Button) findViewById(R.id.btn_account_upgrade_success_submit);
	}

	@Override
	protected final void initData() {
		// Without a signed-in user, the screen closes before the current user is read or any view
		// is filled.
		if (!UserManager.getInstance().isLogin()) {
			finish();
			return;
		}
		setTitleText("账号升级");
		String phone = UserManager.getInstance().getCurUser().getPhone();
		String email = UserManager.getInstance().getCurUser().getEmail();
		// With both values, tip1 is used with two arguments; with one value, tip2 is used with
		// that value. With neither, the screen closes, leaving the title set but no tip text.
		if (StringUtils.isNotEmpty(phone) && StringUtils.isNotEmpty(email)) {
			tipView.setText(Html.fromHtml(this.getString(R.string.account_upgrade_success_tip1, phone, email)));
		} else if (StringUtils.isNotEmpty(phone)) {
			tipView.setText(Html.fromHtml(this.getString(R.string.account_upgrade_success_tip2, phone)));
		} else if (StringUtils.isNotEmpty(email)) {
			tipView.setText(Html.fromHtml(this.getString(R.string.account_upgrade_success_tip2, email)));
		} else {
			finish();
		}
	}

	@Override
	protected final void initListeners() {
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// The form is closed first, then the default back handling closes this screen.
		ActivityStack.getInstance().finishActivity(MiguAccountUpdateActivity.class);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (confirmButton == v) {
			// Same cleanup as the back key, so either way out also removes the upgrade form.
			ActivityStack.getInstance().finishActivity(MiguAccountUpdateActivity.class);
			finish();
		}
	}

}
