/*
 * Shows the phone number or email already bound to the logged-in user and leads on to
 * BoundAccountCheckActivity for the same type. It closes itself when the type extra is missing or
 * nothing of that type is bound.
 */
package com.iflytek.ichang.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ihou.chang.app.R;

public class BoundAccountInfoActivity extends TitleBaseActivity implements View.OnClickListener {
	private TextView titleText;
	private Button submitButton;

	/**
	 * Filled only when logged in and the type is PHONE_NO or EMAIL; it stays null otherwise.
	 */
	private String accountValue;
	private String accountType;

	public static void start(Activity activity, String accountType) {
		Intent intent = new Intent(activity.getApplicationContext(), BoundAccountInfoActivity.class);
		intent.putExtra("accountType", accountType);
		activity.startActivity(intent);
	}

	@Override
	protected final int getLayoutResId() {
		accountType = getIntent().getStringExtra("accountType");
		if (StringUtils.isEmpty(accountType)) {
			// finish() only schedules closing, so initData and initListeners still run afterwards.
			finish();
		}
		return R.layout.activity_boundaccountinfo;
	}

	@Override
	protected final void initViews() {
		this.titleText = (TextView) findViewById(R.id.text);
		this.submitButton = (Button) findViewById(R.id.submit_button);
	}

	@Override
	protected final void initData() {
		if ("PHONE_NO".equals(accountType)) {
			if (UserManager.getInstance().isLogin()) {
				accountValue = UserManager.getInstance().getCurUser().getPhone();
			}
		} else if ("EMAIL".equals(accountType)) {
			if (UserManager.getInstance().isLogin()) {
				accountValue = UserManager.getInstance().getCurUser().getEmail();
			}
		}
		// An empty value closes the screen, but the method goes on and may still set the title.
		if (StringUtils.isEmpty(accountValue)) {
			finish();
		}

		if ("PHONE_NO".equals(accountType)) {
			setTitleText("手机号已绑定");
			titleText.setText(Html.fromHtml(getString(R.string.bound_account_info_desc, "手机号", accountValue)));

		} else if ("EMAIL".equals(accountType)) {
			setTitleText("邮箱号已绑定");
			titleText.setText(Html.fromHtml(getString(R.string.bound_account_info_desc, "邮箱号", accountValue)));
		}
	}

	@Override
	protected final void initListeners() {
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (submitButton == v) {
			// Forwards the same accountType; this screen stays open until finishBindFlow closes
			// it.
			BoundAccountCheckActivity.start(this, accountType);
		}

	}

}
