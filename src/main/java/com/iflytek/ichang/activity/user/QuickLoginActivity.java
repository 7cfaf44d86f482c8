/*
 * Phone login with an SMS code: the user requests a code, which starts a 60-step countdown and
 * sends a verification-code request, then submits phone and code through UserManager.qlogin. The
 * get-code button's click listener is attached and removed by updateCountdown, and that is what
 * blocks repeated code requests while counting. The countdown timer and its listener are created
 * on the first code request and share one main-looper handler, which onDestroy empties.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.activity.WebActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.CountdownListener;
import com.iflytek.ichang.utils.CountdownTimer;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ihou.chang.app.ApiUrls;

public class QuickLoginActivity extends TitleBaseActivity implements
		View.OnClickListener {

	private ClearEditText accountInput;
	private ClearEditText codeInput;
	private TextView getCodeButton;
	private TextView agreementLink;
	private View loginButton;
	private CheckBox agreeCheckBox;

	private Handler uiHandler;
	/**
	 * Created once per activity and reused for every code request and every login attempt.
	 */
	private UiResultCallback codeCallback = new QuickLoginToastCallback(this);
	private UiResultCallback loginCallback = new QuickLoginResultCallback(this);

	public static void start(Activity context) {
		context.startActivity(new Intent(context.getApplicationContext(),
				QuickLoginActivity.class));
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_quick_login;
	}

	@Override
	protected final void initViews() {
		accountInput = (ClearEditText) findViewById(R.id.phone_quick_login_account_input);
		codeInput = (ClearEditText) findViewById(R.id.phone_quick_login_code_input);
		getCodeButton = (TextView) findViewById(R.id.phone_quick_login_code_button);
		agreementLink = (TextView) findViewById(R.id.phone_quick_login_agreement);
		loginButton = findViewById(R.id.base_login_button);
		agreeCheckBox = (CheckBox) findViewById(R.id.phone_quick_login_agree_check);
	}

	@Override
	protected final void initData() {
		setTitle(R.string.phone_quick_login);

		accountInput.clear();
		codeInput.clear();

		String agreement = getString(R.string.com_agreement_software_use);
		SpannableString agreementContent = new SpannableString(agreement);
		// Underlines only the text between the first 《 and 》. For a label like 同意《软件使用协议》, start
		// is 3 and end is 9, so the six title characters are underlined. The string must contain 《
		// before 》.
		int startIndex = agreement.indexOf("《") + 1;
		int endIndex = agreement.indexOf("》");
		agreementContent.setSpan(new UnderlineSpan(), startIndex, endIndex,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementLink.setText(agreementContent);

		agreeCheckBox.setChecked(true);
		// Zero puts the button in its clickable resend state and registers this activity as its
		// click listener, which is why initListeners does not register it.
		updateCountdown(0);
	}

	@Override
	protected final void initListeners() {
		agreementLink.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	protected synchronized void onDestroy() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		// Passing null removes every pending callback and message from the shared handler, so no
		// countdown tick reaches the views after destruction.
		getHandler().removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (getCodeButton == v) {
			String phone = accountInput.getText().toString();
			if (!StringUtils.isValidPhone(phone)) {
				ToastUtils.show(R.string.phone_login_input_hint);
				return;
			}
			// The button is disabled before the request goes out, so a second tap cannot send
			// another code request while the count runs.
			updateCountdown(60);
			// Start a new countdown timer, or restart the existing one.
			if (countdownTimer == null) {
				countdownTimer = new CountdownTimer(getHandler(),
						countdownListener == null ? (countdownListener = new QuickLoginRunnableProvider(
								this)) : countdownListener);
				countdownTimer.start();
			} else {
				countdownTimer.restart();
			}

			showLoadingDialogCancelable(true);
			ApiRequest request = new ApiRequest("getVerificationCode");
			request.putString("emailOrPhone", phone);
			request.putString("type", "phone");
			request.putInt("serviceType", 104);
			HttpRequestManager.sendRequestFull(context, request,
					"getVerificationCode", null, codeCallback);
		} else if (loginButton == v) {
			Analytics.onEvent("DK_002");
			String phone = accountInput.getText().toString();
			String code = codeInput.getText().toString();
			// Checks run in the order phone, code, agreement, and only the first failure is
			// reported; the login request is sent only when all three pass.
			if (!StringUtils.isValidPhone(phone)) {
				ToastUtils.show(R.string.phone_login_input_hint);
			} else if (StringUtils.isEmpty(code)) {
				ToastUtils.show(R.string.phone_quick_login_code_hint);
			} else if (!agreeCheckBox.isChecked()) {
				ToastUtils.show(R.string.com_agreement_none);
			} else {
				showLoadingDialogCancelable(true);
				UserManager.getInstance().qlogin(this, phone, code,
						loginCallback);
			}
		} else if (agreementLink == v) {
			String url = ApiUrls.getCopyrightPageUrl();
			Intent intent = new Intent(this, WebActivity.class);
			if (url != null && !url.equals("")) {
				intent.putExtra("url", url);
				intent.putExtra("title", this.context.getResources().getString(
						R.string.com_agreement_software_use));
				startActivity(intent);
			}
		}
	}

	private CountdownListener countdownListener;
	private CountdownTimer countdownTimer;

	private Handler getHandler() {
		if (uiHandler == null) {
			uiHandler = new Handler(Looper.getMainLooper());
		}
		return uiHandler;
	}

	void updateCountdown(int value) {
		// Positive values show the formatted remaining count, grey the label and detach the click
		// listener; zero or negative restores the resend label and reattaches this activity.
		if (value > 0) {
			// Disable the button.
			String labelCountdown = String.format(getResources().getString(R.string.phone_quick_login_counting),
					value);
			getCodeButton.setText(labelCountdown);
			getCodeButton.setTextColor(getResources().getColor(R.color.dark));
			getCodeButton.setOnClickListener(null);
		} else {
			getCodeButton.setText(R.string.phone_quick_login_resend);
			getCodeButton.setTextColor(getResources().getColorStateList(R.color.text_color_selector));
			getCodeButton.setOnClickListener(this);
		}
	}

}
