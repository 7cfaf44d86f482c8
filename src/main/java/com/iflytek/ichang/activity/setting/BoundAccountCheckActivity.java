/*
 * Checks that the user can prove the phone number or email already bound to the logged-in account.
 * The user retypes it and asks for a code: get-code validates the text and sends checkPhone or
 * checkEmail, and onAccountUnbound then starts the countdown and requests the code with the
 * "unBindAccount" purpose. Submit validates again, puts the code and a businessID into miguParam
 * and sends an accountVerifyApi request. Every reply goes to responseListener, and handler,
 * created in initData, drives the countdown.
 */
package com.iflytek.ichang.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.AccountRequestFactory;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.MiguParam;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.CountdownListener;
import com.iflytek.ichang.utils.CountdownTimer;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

public class BoundAccountCheckActivity extends TitleBaseActivity implements View.OnClickListener {
	private TextView titleText;
	private TextView accountInput;
	private ClearEditText codeInput;
	TextView getCodeButton;
	Button submitButton;

	/**
	 * Overwritten from the field on every click, so startCountdown sends the code to the address
	 * from the last get-code click.
	 */
	String account;
	String accountType;
	private String validCode;
	/**
	 * Submit shows login_interrupt instead of sending while this is null.
	 */
	MiguParam miguParam;

	/**
	 * Created lazily by startCountdown and restarted on later requests.
	 */
	CountdownTimer countdownHelper;
	Handler handler;

	private TextWatcher textWatcher = new BoundAccountTextWatcher(this);

	public static void start(Activity activity, String accountType) {
		Intent intent = new Intent(activity.getApplicationContext(), BoundAccountCheckActivity.class);
		intent.putExtra("accountType", accountType);
		activity.startActivity(intent);
	}

	@Override
	protected final int getLayoutResId() {
		// finish() does not stop the method, so the layout is still returned when accountType is
		// missing.
		accountType = getIntent().getStringExtra("accountType");
		if (StringUtils.isEmpty(accountType)) {
			finish();
		}
		return R.layout.activity_boundaccountinfo_check;
	}

	@Override
	protected final void initViews() {
		this.titleText = (TextView) findViewById(R.id.text);
		this.accountInput = (TextView) findViewById(R.id.account_input);
		this.codeInput = (ClearEditText) findViewById(R.id.valid_code_input);
		this.getCodeButton = (TextView) findViewById(R.id.get_code_button);
		this.submitButton = (Button) findViewById(R.id.submit_button);
	}

	@Override
	protected final void initData() {
		String accountValue = null;
		if ("PHONE_NO".equals(accountType)) {
			if (UserManager.getInstance().isLogin()) {
				accountValue = UserManager.getInstance().getCurUser().getPhone();
			}
		} else if ("EMAIL".equals(accountType)) {
			if (UserManager.getInstance().isLogin()) {
				accountValue = UserManager.getInstance().getCurUser().getEmail();
			}
		}
		// Closes when nothing of this type is bound or the user is logged out; the rest of
		// initData still runs.
		if (StringUtils.isEmpty(accountValue)) {
			finish();
		}

		if ("PHONE_NO".equals(accountType)) {
			setTitleText("手机号验证");
			titleText.setText(Html.fromHtml(getString(R.string.unbind_account_check_desc, "手机号", accountValue)));
			accountInput.setHint("请输入手机号");
			// DigitsKeyListener(false, true) accepts digits and a decimal point but no sign, and
			// the filter caps input at 11 characters.
			DigitsKeyListener listener = new DigitsKeyListener(false, true);
			accountInput.setKeyListener(listener);
			accountInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
			codeInput.setHint("请输入短信中的验证码");

		} else if ("EMAIL".equals(accountType)) {
			setTitleText("邮箱号验证");
			titleText.setText(Html.fromHtml(getString(R.string.unbind_account_check_desc, "邮箱号", accountValue)));
			accountInput.setHint("请输入邮箱号");
			codeInput.setHint("请输入邮件中的验证码");
		}
		codeInput.setup();
		handler = new Handler(getMainLooper());
	}

	@Override
	protected final void initListeners() {
		getCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// Only the phone type disables submit and attaches BoundAccountTextWatcher; the email type
		// keeps submit enabled.
		if ("PHONE_NO".equals(accountType)) {
			accountInput.addTextChangedListener(textWatcher);
			submitButton.setEnabled(false);
		}
	}

	@Override
	protected synchronized void onDestroy() {
		if (accountInput != null) {
			accountInput.removeTextChangedListener(textWatcher);
		}
		// A null token removes every queued callback and message, so nothing posted on handler
		// runs after destruction.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == getCodeButton) {// 获取验证码
			account = accountInput.getText().toString();
			if ("PHONE_NO".equals(accountType)) {
				if (StringUtils.isEmpty(account)) {
					ToastUtils.show("手机号不能为空!");
					return;
				}
				if (!StringUtils.isPhoneNumber(account)) {
					ToastUtils.show("请输入有效的手机号!");
					return;
				}
			} else if ("EMAIL".equals(accountType)) {
				if (StringUtils.isEmpty(account)) {
					ToastUtils.show("邮箱不能为空!");
					return;
				}
				if (!StringUtils.isEmail(account)) {
					ToastUtils.show("请输入有效的邮箱!");
					return;
				}
			}
			// Only the server check is sent here; the countdown and the code request wait for
			// onAccountUnbound.
			if ("PHONE_NO".equals(accountType)) {
				String phone = account;
				showLoadingDialogCancelable(true);
				ApiRequest request = new ApiRequest("checkPhone");
				request.putString("phone", phone);
				HttpRequestManager.sendRequestFull(context, request, "checkPhone", null, responseListener);
			} else if ("EMAIL".equals(accountType)) {
				String email = account;
				showLoadingDialogCancelable(true);
				ApiRequest request = new ApiRequest("checkEmail");
				request.putString("email", email);
				HttpRequestManager.sendRequestFull(context, request, "checkEmail", null, responseListener);
			}

		} else if (v == submitButton) {
			// Both fields are read again, since either may have changed after the code was
			// requested.
			account = accountInput.getText().toString();
			validCode = codeInput.getText().toString();
			if ("PHONE_NO".equals(accountType)) {
				if (StringUtils.isEmpty(account)) {
					ToastUtils.show("手机号不能为空!");
					return;
				}
				if (!StringUtils.isPhoneNumber(account)) {
					ToastUtils.show("请输入有效的手机号!");
					return;
				}
			} else if ("EMAIL".equals(accountType)) {
				if (StringUtils.isEmpty(account)) {
					ToastUtils.show("邮箱不能为空!");
					return;
				}
				if (!StringUtils.isEmail(account)) {
					ToastUtils.show("请输入有效的邮箱!");
					return;
				}
			}
			// The checks run in order: an empty code first, then a missing miguParam, and only
			// then is the request built.
			if (StringUtils.isEmpty(validCode)) {
				ToastUtils.show(R.string.valid_code_not_empty);
			} else if (miguParam == null) {
				ToastUtils.show(R.string.login_interrupt);
			} else {
				miguParam.validCode = validCode;
				// The businessID follows accountType, so EMAIL sends "bindEmail"; any other type
				// leaves the previous value.
				if ("PHONE_NO".equals(accountType)) {
					miguParam.businessID = "bindPhone";
				} else if ("EMAIL".equals(accountType)) {
					miguParam.businessID = "bindEmail";
				}
				// When logged out nothing is sent and no toast shows.
				if (UserManager.getInstance().isLogin()) {
					Integer uid = UserManager.getInstance().getCurUser().getId();
					String accountName = account;
					MiguParam param = miguParam;
					showLoadingDialogCancelable(true);
					ApiRequest request = new ApiRequest(ApiUrls.accountVerifyApi);
					request.putInt("uid", uid);
					request.putString("accountName", accountName);
					request.putString("miguParam", param.toString());
					HttpRequestManager.sendRequestFull(context, request, ApiUrls.accountVerifyApi, null, responseListener);
				}
			}
		}

	}

	/**
	 * 开始倒计时并获取解绑验证码
	 */
	void startCountdown() {
		getCodeButton.setClickable(false);
		getCodeButton.setText("重新获取");
		getCodeButton.setTextColor(context.getResources().getColor(R.color.header_tab_normal));
		if (countdownHelper == null) {
			countdownHelper = new CountdownTimer(handler, countdownListener);
			countdownHelper.start();
		} else {
			countdownHelper.restart();
		}
		// Uses the account and type captured by the last get-code click.
		String accountName = account;
		String type = accountType;
		showLoadingDialogCancelable(true);
		ApiRequest request = AccountRequestFactory.buildAccountRequest(accountName, type, "unBindAccount");
		HttpRequestManager.sendRequestFull(context, request, ApiUrls.verificationCodeApi, null, responseListener);
	}

	/*=================================Network===============================================*/
	UiResultCallback responseListener = new BoundAccountCallback(this);

	CountdownListener countdownListener = new BoundAccountCountdown(this);

	/** The typed address is the bound one (the check said it is taken): its code is requested. */
	static void onAccountUnbound(BoundAccountCheckActivity activity) {
		activity.startCountdown();
	}

}
