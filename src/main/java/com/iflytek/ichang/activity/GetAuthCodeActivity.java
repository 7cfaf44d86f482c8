/*
 * Runs the verification-code step of registering a phone account or resetting its password, then
 * submits the code and the new password. startRegister or startResetPassword sets a static mode
 * flag before launch, and initData turns it into the title, actionType and which widgets show.
 * initListeners requests the first code at once and starts a countdown on mainHandler that the
 * resend button reuses. onClick checks the inputs in a fixed order and then calls
 * UserManager.register, forgetPassword or resetPassword. Every network reply goes to a
 * RequestResponseCallback bound to this activity, and onDestroy removes the three stored watchers,
 * cancels the countdown and clears the handler.
 */
package com.iflytek.ichang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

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
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.IchangApplication;

public class GetAuthCodeActivity extends TitleBaseActivity implements View.OnClickListener {

	private Handler             mainHandler;
	private CountdownTimer      countdownTimer;
	private CountdownListener   countdownCallback     = new CountdownCallbackImpl(this);
	/**
	 * Static so the start methods can set it before any instance exists; initData reads it, so the
	 * mode is whichever start method ran last.
	 */
	private static       boolean isResetPassword      = false; 																								// 是否重置密码
	/**
	 * Sent as the action of every code request made by requestVerificationCode; assigned only in
	 * initData.
	 */
	private              String  actionType; // resetPassword 重置密码 register 注册
	/**
	 * Flipped by togglePasswordVisibility, where true means passwordInput is currently masked.
	 */
	private              boolean passwordVisible      = false;
	String  phone;
	/**
	 * Sent as the account type with code requests and with forgetPassword.
	 */
	private              String  accountType          = "PHONE_NO";																							// 默认是手机号
	// 重置密码时是否直接使用验证码接口
	boolean resetByVerificationCode = false;

	private              String  verificationCode;
	private              String  registerPassword;

	private              TextView            hintText;
	private              ClearEditText       passwordInput, confirmInput, registerPasswordInput;
	private              CheckBox            showPasswordCheck, agreeCheck;
	Button submitButton;
	TextView resendButton;
	private              TextView            agreementLink;
	private              View                agreementLayout;
	private              ClearEditText       verificationCodeInput;
	/**
	 * Clears the reset flag before launching; the bundle carries the phone that getLayoutResId
	 * reads back.
	 */
	public static                                                                         void startRegister(String phone) {
		isResetPassword = false;
		Bundle bundle = new Bundle();
		bundle.putString("phone", phone);
		ActivityStack.getInstance().startTopActivityAndFinish(GetAuthCodeActivity.class, false, bundle);
	}

	public static void startResetPassword(String phone) {
		isResetPassword = true;
		Bundle bundle = new Bundle();
		bundle.putString("phone", phone);
		ActivityStack.getInstance().startTopActivityAndFinish(GetAuthCodeActivity.class, false, bundle);
	}

	/**
	 * Finishes any FindPasswordActivity on the stack together with this activity.
	 */
	static void closeFindPasswordAndFinish(GetAuthCodeActivity activity) {
		ActivityStack.getInstance().finishActivity(FindPasswordActivity.class);
		activity.finish();
	}

	/**
	 * Refilled from passwordInput on each submit.
	 */
	String password;

	@Override
	protected final int getLayoutResId() {
		// phone comes only from the extras; with no extras it stays null, and String.format then
		// writes "null" into the hint.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			phone = bundle.getString("phone");
		}
		return R.layout.activity_check_mobile;
	}

	@Override
	protected final void initViews() {
		hintText = (TextView) findViewById(R.id.hint_text);
		verificationCodeInput = (ClearEditText) findViewById(R.id.input_mobile);
		passwordInput = (ClearEditText) findViewById(R.id.input_password);
		confirmInput = (ClearEditText) findViewById(R.id.input_confirm);
		showPasswordCheck = (CheckBox) findViewById(R.id.control_checkbox);
		agreeCheck = (CheckBox) findViewById(R.id.check_agreement);
		submitButton = (Button) findViewById(R.id.submit_button);
		agreementLink = (TextView) findViewById(R.id.register_agreement);
		resendButton = (TextView) findViewById(R.id.reacquire_code);

		registerPasswordInput = (ClearEditText) findViewById(R.id.input_register_password);

		agreementLayout = findViewById(R.id.layout_register_policy_for_parent);
	}

	@Override
	protected final void initData() {
		if (isResetPassword) {
			setTitle(R.string.reset_password);
			actionType = "resetPassword";
		} else {
			setTitle(R.string.register_ichang_account);
			actionType = "register";
		}
		addExcludedView(hintText);
		addExcludedView(passwordInput);
		addExcludedView(confirmInput);
		addExcludedView(verificationCodeInput);
		verificationCodeInput.enableClearButton();
		passwordInput.enableClearButton();
		// Only confirmInput is fixed as a password field; the show-password checkbox never changes
		// it.
		confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		String text = getString(R.string.check_signing_agreement);
		SpannableString spanned = new SpannableString(text);
		// Only the text between the first 《 and 》 is underlined, so the resource must hold both
		// brackets in that order; for "x《A》" start is 2 and end is 3.
		int start = text.indexOf("《") + 1;
		int end = text.indexOf("》");
		spanned.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementLink.setText(spanned);
		agreeCheck.setChecked(true);
		// Clearing the flag and then toggling leaves the password masked, with passwordVisible set
		// to true.
		passwordVisible = false;
		togglePasswordVisibility();
		// Reset mode hides the agreement and second-password widgets; both modes show the same
		// hint built from phone.
		if (isResetPassword) {
			submitButton.setText(2131230899);
			agreeCheck.setVisibility(View.GONE);
			agreementLink.setVisibility(View.GONE);
			agreementLayout.setVisibility(View.GONE);
			registerPasswordInput.setVisibility(View.GONE);
			hintText.setText(Html.fromHtml(String.format(getString(R.string.input_verification_code), phone)));
		} else {
			submitButton.setText(R.string.register_now);
			agreeCheck.setVisibility(View.VISIBLE);
			agreementLink.setVisibility(View.VISIBLE);
			agreementLayout.setVisibility(View.VISIBLE);
			hintText.setText(Html.fromHtml(String.format(getString(R.string.input_verification_code), phone)));
		}
		submitButton.setEnabled(false);
		// requestVerificationCode hands this handler to the CountdownTimer, so it must exist
		// before the first code request.
		mainHandler = new Handler(getMainLooper());
	}

	@Override
	protected final void initListeners() {
		GetAuthCodeWebClickListener myClickListener = new GetAuthCodeWebClickListener(this);
		agreementLink.setOnClickListener(myClickListener);
		// 是否显示密码
		showPasswordCheck.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		resendButton.setOnClickListener(this);
		verificationCodeInput.addTextChangedListener(createWatcher(Pattern.VERIFICATION_CODE));
		passwordInput.addTextChangedListener(createWatcher(Pattern.PASSWORD));
		confirmInput.addTextChangedListener(createWatcher(Pattern.CONFIRM));
		verificationCodeInput.removeTextChangedListener(null);

		// The first code is requested without a tap, as soon as the listeners are attached.
		requestVerificationCode();
	}

	/**
	 * Keeps each watcher in the field that matches its index so onDestroy can remove that same
	 * instance; an index outside Pattern returns a watcher that is not stored.
	 */
	private TextWatcher createWatcher(final int index) {
		GetAuthCodeCodeWatcher watcherImpl = new GetAuthCodeCodeWatcher(this, index);
		switch (index) {
			case Pattern.VERIFICATION_CODE:
				phoneWatcher = watcherImpl;
				break;
			case Pattern.PASSWORD:
				passwordWatcher = watcherImpl;
				break;
			case Pattern.CONFIRM:
				confirmWatcher = watcherImpl;
				break;
		}
		return watcherImpl;
	}

	/**
	 * Field indices passed to GetAuthCodeCodeWatcher and used by createWatcher to pick the storage
	 * field.
	 */
	private static interface Pattern {
		final int VERIFICATION_CODE = 0;
		final int PASSWORD          = 1;
		final int CONFIRM           = 2;
	}

	private TextWatcher phoneWatcher;
	private TextWatcher passwordWatcher;
	private TextWatcher confirmWatcher;

	Boolean[][] pendingFlags = {
			{false},
			{false},
			{false}
	};

	@Override
	protected synchronized void onDestroy() {
		if (verificationCodeInput != null) {
			verificationCodeInput.removeTextChangedListener(phoneWatcher);
		}
		if (passwordInput != null) {
			passwordInput.removeTextChangedListener(passwordWatcher);
		}
		if (confirmInput != null) {
			confirmInput.removeTextChangedListener(confirmWatcher);
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		if (mainHandler != null) {
			mainHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (showPasswordCheck == v) {
			togglePasswordVisibility();
		} else if (submitButton == v) {
			// Checks run in order (code, password, matching confirmation, password rule), and the
			// first failure shows its message and returns without a request.
			password = passwordInput.getText().toString();
			String confirm = confirmInput.getText().toString();
			verificationCode = verificationCodeInput.getText().toString();
			if (StringUtils.isEmpty(verificationCode)) {
				ToastUtils.show(R.string.input_mobile);
				return;
			} else if (StringUtils.isEmpty(password)) {
				ToastUtils.show(R.string.set_password_hint);
				return;
			} else if (StringUtils.isEmpty(confirm) || !confirm.equals(password)) {
				DialogUtils.showDialog(null, getString(R.string.enter_password_again_hint), new String[]{"确定"}, null, true, true, null);
				return;
			} else if (!StringUtils.isValidPassword(password)) {
				DialogUtils.showDialog(null, getString(R.string.password_tips), new String[]{"知道了"}, null, true, true, null);
				return;
			}

			// 重置密码
			if (isResetPassword) {
				// When resetByVerificationCode is set, the code goes straight to the resetPassword
				// API; otherwise forgetPassword sends it inside miguParam.
				if (resetByVerificationCode) {
					resetPassword(verificationCode, phone, password);
				} else {
					forgetPassword(verificationCode, phone, accountType, password);
				}
			} else {
				final String name = phone;
				final String password_ = password;
				final String vcode = verificationCode;
				// The second password is optional: empty passes, and otherwise it must pass
				// isLengthValid and contain only 1-9 and letters, so "ab12" can pass but "ab10"
				// fails on the 0.
				String regPwd = registerPasswordInput.getText().toString();
				this.registerPassword = regPwd;

				boolean isRightFormat = false;
				if (StringUtils.isNotEmpty(registerPassword)) {
					isRightFormat = StringUtils.isLengthValid((CharSequence) registerPassword);
					if (isRightFormat) {
						final java.util.regex.Pattern REG_REGISTER_PASSWORD = java.util.regex.Pattern.compile("[^1-9a-zA-Z]");
						java.util.regex.Matcher m = REG_REGISTER_PASSWORD.matcher(registerPassword);
						if (m.find()) {
							isRightFormat = false;
						} else {
							isRightFormat = true;
						}
					} else {
						isRightFormat = false;
					}
				} else {
					isRightFormat = true;
				}

				if (!isRightFormat) {
					ToastUtils.show(R.string.tv_register_password_invalid);
					return;
				} else if (!agreeCheck.isChecked()) {
					ToastUtils.show(R.string.User_policy);
					return;
				}
				// 注册用户
				if (miguParam == null) {
					ToastUtils.show(R.string.toast_get_miguid_fail);
					return;
				}
				miguParam.validCode = vcode;
				miguParam.validType = "MESSAGE";
				// A message dialog stays up during the register call, whose result comes back
				// through createResponseCallback.
				showMessageDialog(context.getResources().getString(2131230912), true, null);
				UserManager.getInstance().register(name, password_, registerPassword, miguParam, createResponseCallback());
			}
		} else if (resendButton == v) {
			requestVerificationCode();
		}
	}

	/**
	 * Switches passwordInput between plain and masked text and puts the cursor back at the end of
	 * the text.
	 */
	private void togglePasswordVisibility() {
		if (passwordVisible) {
			passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			String password = passwordInput.getText().toString();
			passwordInput.setSelection(password.length());
			passwordVisible = false;
		} else {
			passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			String password = passwordInput.getText().toString();
			passwordInput.setSelection(password.length());
			passwordVisible = true;
		}
	}

	/**
	 * Makes resend unclickable and grey, starts the countdown the first time and restarts it after
	 * that, then sends the code request for phone, accountType and actionType.
	 */
	private void requestVerificationCode() {
		resendButton.setClickable(false);
		resendButton.setTextColor(context.getResources().getColor(R.color.translucent_white));
		if (countdownTimer == null) {
			countdownTimer = new CountdownTimer(mainHandler, countdownCallback);
			countdownTimer.start();
		} else {
			countdownTimer.restart();
		}
		showLoadingDialogCancelable(true);
		ApiRequest request = AccountRequestFactory.buildAccountRequest(phone, accountType, actionType);

		HttpRequestManager.sendRequestFull(IchangApplication.getInstance().getApplicationContext(), request, ApiUrls.verificationCodeApi, null, createResponseCallback());
	}

	/**
	 * Sends a separate getVerificationCode request for the given phone and type, with serviceType
	 * 103 and a loading dialog.
	 */
	public final void sendVerificationCode(String phone, String accountType) {
		showLoadingDialogCancelable(true);
		ApiRequest request = new ApiRequest("getVerificationCode");
		request.putString("emailOrPhone", phone);
		request.putString("type", accountType);
		request.putInt("serviceType", 103);

		HttpRequestManager.sendRequestFull(IchangApplication.getInstance().getApplicationContext(), request, "getVerificationCode", null, createResponseCallback());
	}

	/**
	 * register and forgetPassword both stop with a toast while this is null.
	 */
	MiguParam miguParam;
	/**
	 * 重置密码
	 * @param validCode 验证码
	 * @param phone     手机号
	 * @param aType     accountType
	 * @param npassword 密码
	 */
	private void forgetPassword(String validCode, String phone, String aType, String npassword) {
		// Writes the code into the shared miguParam, then sends it as a string with the account
		// name, type and new password.
		if (miguParam == null) {
			ToastUtils.show(R.string.toast_get_miguid_fail);
			return;
		}
		miguParam.validCode = validCode;
		miguParam.validType = "MESSAGE";

		showLoadingDialogCancelable(true);
		MiguParam param = miguParam;
		ApiRequest request = new ApiRequest(ApiUrls.resetPasswordApi);
		request.putString("accountName", phone);
		request.putString("accountType", aType);
		request.putString("password", npassword);
		request.putString("miguParam", param.toString());

		HttpRequestManager.sendRequestFull(IchangApplication.getInstance().getApplicationContext(), request, ApiUrls.resetPasswordApi, null, createResponseCallback());
	}

	/**
	 * 重置密码
	 */
	private void resetPassword(String validCode, String phone, String password) {
		// Sends the code, phone and new password directly with type "phone" and serviceType 103;
		// miguParam is not used here.
		showLoadingDialogCancelable(true);
		ApiRequest request = new ApiRequest("resetPassword");
		request.putString("code", validCode);
		request.putString("emailOrPhone", phone);
		request.putString("type", "phone");
		request.putString("password", password);
		request.putInt("serviceType", 103);
		HttpRequestManager.sendRequestFull(IchangApplication.getInstance().getApplicationContext(), request, "resetPassword", null, createResponseCallback());
	}

	/**
	 * Each request gets a new callback bound to this activity.
	 */
	private UiResultCallback createResponseCallback() {
		return new RequestResponseCallback(this);
	}

}
