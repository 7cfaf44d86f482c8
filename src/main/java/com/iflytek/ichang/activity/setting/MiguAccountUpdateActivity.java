/*
 * Upgrades an account whose phone and/or email come from the intent. It shows those values, can
 * request an SMS verification code for the phone, checks the new password and passes everything to
 * UserManager.upgradePassport with a MiguUpgradeCallback. The code request runs through
 * MiguCodeCallback, and the requesting flag stops duplicate requests. The package-visible
 * resetRequesting and startSmsCountdown hooks let the result clear that flag and start the resend
 * countdown. The countdown timer is created on first use and cancelled in onDestroy.
 */
package com.iflytek.ichang.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.MiguParam;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.CountdownListener;
import com.iflytek.ichang.utils.CountdownTimer;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;

/**
 * 移动账号升级
 */
public class MiguAccountUpdateActivity extends TitleBaseActivity implements View.OnClickListener {

	private TextView phoneTipView;
	private TextView emailTipView;
	private TextView newPasswordView;
	private TextView confirmPasswordView;
	private Button submitButton;
	TextView getCodeView;
	private ClearEditText codeInput;

	private String phone;
	private String email;
	/**
	 * Created with the activity and reused for every submit.
	 */
	private UiResultCallback upgradeCallback = new MiguUpgradeCallback(this);
	CountdownTimer smsObserver;
	/**
	 * When present and a phone is set, receives the typed verification code before submit.
	 */
	MiguParam miguParam;
	boolean requesting = false;

	/** The code request was answered: another may be sent. */
	static void resetRequesting(MiguAccountUpdateActivity activity) {
		activity.requesting = false;
	}

	/** The code was sent: the resend button counts down. */
	static void startSmsCountdown(MiguAccountUpdateActivity activity) {
		activity.startCountdown();
	}
	CountdownListener smsListener = new CountdownRunnableFactory(this);

	public static void start(Activity activity, String phone, String email) {
		// With neither a phone nor an email, the screen is not opened.
		if(StringUtils.isEmpty(phone)&&StringUtils.isEmpty(email)){
			return;
		}
		Intent intent = new Intent(activity.getApplicationContext(), MiguAccountUpdateActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("email", email);
		activity.startActivity(intent);
	}

	/**
	 * 首次调用时创建并启动倒计时，之后再次调用则重新开始倒计时
	 */
	void startCountdown() {
		if (smsObserver == null) {
			// new Handler() binds to the calling thread's looper, so the first call must come from
			// a thread that has one, normally the main thread.
			smsObserver = new CountdownTimer(new Handler(), smsListener);
			smsObserver.start();
		} else {
			smsObserver.restart();
		}
	}

	@Override
	protected final int getLayoutResId() {
		// Extras are read here because this is the earliest hook in this class. finish() only
		// schedules closing, so the layout is still returned and setup continues; with both fields
		// empty, initData hides both tips.
		phone = getIntent().getStringExtra("phone");
		email = getIntent().getStringExtra("email");
		if(StringUtils.isEmpty(phone)&&StringUtils.isEmpty(email)){
			finish();
		}
		return R.layout.activity_account_upgrade;
	}

	@Override
	protected final void initViews() {
		phoneTipView = (TextView) findViewById(R.id.account_upgrade_phone);
		emailTipView = (TextView) findViewById(R.id.account_upgrade_email);
		newPasswordView = (TextView) findViewById(R.id.account_upgrade_new_password);
		confirmPasswordView = (TextView) findViewById(R.id.account_upgrade_new_repassword);
		submitButton = (Button) findViewById(R.id.btn_account_upgrade_submit);
		getCodeView = (TextView) findViewById(R.id.account_upgrade_getcode);
		codeInput = (ClearEditText) findViewById(R.id.et_account_upgrade_validcode);
	}

	@Override
	protected final void initData() {
		setTitleText("账号升级");
		if (StringUtils.isEmpty(phone)) {
			phoneTipView.setVisibility(View.GONE);
		} else {
			phoneTipView.setText(Html.fromHtml(this.getString(R.string.account_upgrade_phone_tip, phone)));
		}
		if (StringUtils.isEmpty(email)) {
			emailTipView.setVisibility(View.GONE);
		} else {
			emailTipView.setText(Html.fromHtml(this.getString(R.string.account_upgrade_email_tip, email)));
		}
	}

	@Override
	protected final void initListeners() {
		submitButton.setOnClickListener(this);
		getCodeView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (submitButton == v) {
			boolean canSubmit = false;
			String newPassword = newPasswordView.getText().toString();
			String rePassword = confirmPasswordView.getText().toString();
			// Checks run in order and stop at the first failure: empty, mismatch, length 6 to 20,
			// then the format rule. For example, entering abc12 in both fields passes the first
			// two checks and fails on its length of 5.
			if (StringUtils.isEmpty(newPassword) || StringUtils.isEmpty(rePassword)) {
				ToastUtils.show("密码不能为空！");
			} else if (!newPassword.equals(rePassword)) {
				ToastUtils.show("两次输入的密码不同！");
			} else if (newPassword.length() < 6 || newPassword.length() > 20) {
				ToastUtils.show("密码长度需为6到20个字符！");
			} else if (!StringUtils.isValidPassword(newPassword)) {
				ToastUtils.show("密码格式不正确！");
			} else {
				canSubmit = true;
			}
			// The code is copied before canSubmit is checked, so it is set even when validation
			// fails.
			if (StringUtils.isNotEmpty(phone) && miguParam != null) {
				miguParam.validCode = codeInput.getText().toString();
			}
			if (canSubmit) {
				showLoadingDialogCancelable(true);
				UserManager.getInstance().upgradePassport(context, phone, email, newPassword, miguParam, upgradeCallback);
			}
		} else if (getCodeView == v) {
			if (StringUtils.isNotEmpty(phone)) {
				// Disabled and greyed at once, even if a request is already in flight.
				getCodeView.setClickable(false);
				getCodeView.setTextColor(context.getResources().getColor(R.color.color_FF999999));
				String fixPhone = phone;
				// The dialog appears on every tap, but a request is sent only when none is
				// outstanding.
				showMessageDialog("请求中...", true, null);
				if (!requesting) {
					requesting = true;
					ApiRequest request = new ApiRequest(ApiUrls.verificationCodeApi);
					request.putString("accountName", fixPhone);
					request.putString("accountType", "PHONE_NO");
					request.putString("businessID", "upgradeAccount");
					HttpRequestManager.sendRequest(this, request, new MiguCodeCallback(this));
				}
			}
		}
	}

	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it does not keep ticking for a destroyed screen.
		if (smsObserver != null) {
			smsObserver.cancel();
		}
	}
}
