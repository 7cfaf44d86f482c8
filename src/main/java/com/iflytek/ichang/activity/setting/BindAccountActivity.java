package com.iflytek.ichang.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.activity.find.FriendsListActivity;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.RequestCallback;
import com.iflytek.ichang.utils.AppUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;

/**
 * Screen for binding a phone number or email. The "bind_account_type" extra selects the mode: 5 or
 * 7 for phone, 6 for email. Any other value sets no texts, and the get-code button then does
 * nothing.
 */
public class BindAccountActivity extends TitleBaseActivity implements View.OnClickListener {

	/** 手机号 邮箱 */
	private ClearEditText accountInput;

	/** 密码 */
	ClearEditText passwordInput;

	/** 显示密码开关 */
	private CheckBox showPasswordCheck;

	/** 获取验证码 */
	private Button getCodeButton;

	private View passwordRow;

	private View codeRow;

	private TextView descriptionText;

	/**
	 * Start.
	 * @param mContext the context
	 */
	public static void start(final Context mContext) {
		final Intent intent = new Intent(mContext, BindAccountActivity.class);
		// start() always opens in phone mode with type 7.
		intent.putExtra("bind_account_type", 7);
		mContext.startActivity(intent);
	}

	@Override
	protected final int getLayoutResId() {
		return 2130903045;
	}

	@Override
	protected final void initViews() {
		// 输入账号的描述
		descriptionText = (TextView) findViewById(R.id.input_account_text);
		// 邮箱 或者 手机
		accountInput = (ClearEditText) findViewById(R.id.login_account);
		// 密码
		passwordInput = (ClearEditText) findViewById(R.id.login_password);
		// 获取验证码
		getCodeButton = (Button) findViewById(R.id.get_code);
		codeRow = findViewById(R.id.code_row);
		passwordRow = findViewById(R.id.password_row);
		// 显示密码
		showPasswordCheck = (CheckBox) findViewById(R.id.login_show_password_switch);
		passwordInput.setPasswordMode();
		setInputDigitsAndLength(accountInput);
		setInputDigitsAndLength(passwordInput);
	}

	@Override
	protected final void initData() {
		Intent intent = getIntent();
		// Logged-in users enter only the account. The password and code rows are shown only when
		// not logged in.
		if (AppUtils.isLogin()) {
			passwordRow.setVisibility(View.GONE);
			codeRow.setVisibility(View.GONE);
		} else {
			passwordRow.setVisibility(View.VISIBLE);
			codeRow.setVisibility(View.VISIBLE);
		}
		//根据绑定号码的类型 显示标语
		switch (intent.getIntExtra("bind_account_type", -1)) {
			// 手机
			case 5:
			case 7:
				setTitle(2131231059);
				descriptionText.setText(2131231060);
				accountInput.setHint(2131231040);
				getCodeButton.setText("获取手机验证码");
				break;
			// 邮箱
			case 6:
				setTitle(2131231051);
				descriptionText.setText(2131231052);
				accountInput.setHint(2131231041);
				getCodeButton.setText("获取邮箱验证码");
				break;
			default:
				break;
		}
	}

	@Override
	protected final void initListeners() {
		getCodeButton.setOnClickListener(this);
		showPasswordCheck.setOnCheckedChangeListener(new PasswordToggleListener(this));
	}

	@Override
	public void onClick(final View v) {
		Intent intent = getIntent();
		String account = accountInput.getEditableText().toString();
		String password = passwordInput.getEditableText().toString();
		// The type is read from the intent on every click. If it is missing, -1 falls to the
		// default case and nothing is sent.
		int bind_account_type = intent.getIntExtra("bind_account_type", -1);
		boolean isLogin = AppUtils.isLogin();
		switch (v.getId()) {
		// 点击 获取验证码
			case R.id.get_code:
				switch (bind_account_type) {
					// 手机号
					case 5:
					case 7: {
						// When logged in, only the account is validated. The password field's
						// current text is still passed to the callback.
						if (isLogin) {
							// 1.手机号不能为空
							if (StringUtils.isEmpty(account)) {
								ToastUtils.show("手机号不能为空!");
								// This break leaves only the inner switch, which skips the
								// request.
								break;
							}
							if (!StringUtils.isPhoneNumber(account)) {
								ToastUtils.show("请输入有效的手机号!");
								break;
							}
							// 2.去服务端验证手机号
							checkPhoneNumber(account,
									createRegisterCallback(bind_account_type, account, password));
						} else {
							// 1.手机号和密码不能为空
							if (StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) {
								ToastUtils.show("手机号或密码不能为空!");
								break;
							}
							// Both the account and password checks always run, so each problem
							// shows its own toast. The request is sent only if both pass.
							boolean accountOk = false;
							boolean passwordOk = false;
							// 2.验证手机号是否有效
							if (StringUtils.isPhoneNumber(account)) {
								accountOk = true;
							} else {
								ToastUtils.show("请输入有效的手机号!");
							}
							// 3.验证密码是否有效
							if (password.length() >= 6 && password.length() <= 20) {
								if (!StringUtils.isValidPassword(password)) {
									ToastUtils.show("密码格式不正确！");
								} else {
									passwordOk = true;
								}
							} else {
								ToastUtils.show("密码长度需为6到20个字符！");
							}
							if (accountOk && passwordOk) {
								// 4.去服务端去验证吧
								checkPhoneNumber(account,
										createRegisterCallback(bind_account_type, account, password));
							}
						}
						break;
					}
					// 邮箱
					case 6: {
						if (isLogin) {
							// 1.邮箱不能为空
							if (StringUtils.isEmpty(account)) {
								ToastUtils.show("邮箱不能为空!");
								break;
							}
							if (!StringUtils.isEmail(account)) {
								ToastUtils.show("请输入有效的邮箱!");
								break;
							}
							// 2.去服务端验证邮箱
							checkEmailAddress(account,
									createRegisterCallback(bind_account_type, account, password));
						} else {
							// 1.邮箱和密码不能为空
							if (StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) {
								ToastUtils.show("邮箱或密码不能为空!");
								break;
							}
							boolean accountOk = false;
							boolean passwordOk = false;
							// 2.验证邮箱是否有效
							if (StringUtils.isEmail(account)) {
								accountOk = true;
							} else {
								ToastUtils.show("请输入有效的邮箱!");
							}
							// 3.验证密码是否有效
							if (password.length() >= 6 && password.length() <= 20) {
								if (!StringUtils.isValidPassword(password)) {
									ToastUtils.show("密码格式不正确！");
								} else {
									passwordOk = true;
								}
							} else {
								ToastUtils.show("密码长度需为6到20个字符！");
							}
							if (accountOk && passwordOk) {
								// 4.去服务端去验证吧
								checkEmailAddress(account,
										createRegisterCallback(bind_account_type, account, password));
							}
						}
						break;
					}
					default:
						break;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Phone and email check requests report to BindCallback. VerifyCallback is built separately by
	 * createVerifyCallback.
	 */
	private RequestCallback createRegisterCallback(final int bindAccountType, final String account,
			final String password) {
		return new BindCallback(this, bindAccountType, account, password);
	}

	protected final RequestCallback createVerifyCallback(final int bindAccountType, final String account,
			final String password) {
		return new VerifyCallback(this, bindAccountType, account, password);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Only request code 7 with RESULT_OK closes this screen and then opens the friends
			// list with 2.
			if (7 == requestCode) {
				this.finish();
				FriendsListActivity.launchWithType(this.context, 2, true);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Accounts and passwords are at most 40 characters. */
	private static void setInputDigitsAndLength(TextView input) {
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40) });
	}

	/**
	 * Sends "checkPhone" with a "phone" parameter through the application context. The outcome
	 * arrives in the given callback.
	 */
	private static void checkPhoneNumber(String phoneNumber, RequestCallback requestCallback) {
		ApiRequest request = new ApiRequest("checkPhone");
		request.addParam("phone", phoneNumber);
		ApiClient.request(IchangApplication.getInstance().getApplicationContext(), request, "checkPhone", null, requestCallback);
	}

	private static void checkEmailAddress(String emailAddress, RequestCallback requestCallback) {
		ApiRequest request = new ApiRequest("checkEmail");
		request.addParam("email", emailAddress);
		ApiClient.request(IchangApplication.getInstance().getApplicationContext(), request, "checkEmail", null, requestCallback);
	}

	/**
	 * 获取验证码
	 */
	public static void requestVerificationCode(String emailOrPhone, String type, RequestCallback requestCallback) {
		ApiRequest request = new ApiRequest("getVerificationCode");
		request.addParam("emailOrPhone", emailOrPhone);
		request.addParam("type", type);
		// serviceType is fixed at 101 for every code request, whether for email or phone.
		request.addParam("serviceType", 101);
		ApiClient.request(IchangApplication.getInstance().getApplicationContext(), request, "getVerificationCode", null, requestCallback);
	}
}
