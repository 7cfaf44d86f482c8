/*
 * Drives the screen for binding a phone number or email, with the mode set by the bind_type int in
 * the launching intent's "bound_data" bundle. initViews looks up the widgets, initData lays out
 * one of four modes, and onClick re-reads the same bundle on each click. A click either sends the
 * typed code to checkVerificationCode, asks for a new code, or opens BindAccountActivity for a
 * result. Server calls go through static helpers that build an ApiRequest and hand it to ApiClient
 * with a callback object wrapping this activity. onActivityResult passes an OK result from the
 * child screen back to this screen's caller and closes.
 */
package com.iflytek.ichang.activity.setting;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.RequestCallback;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ihou.chang.app.IchangApplication;

/**
 * 绑定手机／邮箱，需要验证码的界面
 */
public class BindValidationActivity extends TitleBaseActivity implements
		View.OnClickListener {
	private Button confirmButton;
	/**
	 * bind_type from the bundle, refreshed at the start of every onClick; -1 when the key is
	 * absent.
	 */
	private int bindType;
	TextView resendButton;

	private ClearEditText codeInput;
	private View sendCodeRow;
	private View container;
	private View phoneRow;
	private View emailRow;
	private TextView currentAccount;
	private TextView accountLabel;

	private View divider;

	private TextView instructionText;
	private TextView sentToHint;
	private TextView sentToValue;
	private View hintRow;
	private TextView accountLabelHint;
	/**
	 * Created once in initData with this activity, then posted on resendButton with no delay when
	 * a code-entry mode opens and again on each resend.
	 */
	private Runnable countdownTask;

	/**
	 * 更新本地保存的用户表中的一个字段
	 */
	static void updateUserField(String column, String value) {
		// Writes a single column into the locally stored User table through DatabaseUtils, passing
		// null for both the selection and its arguments, so no row filter is given.
		ContentValues values = new ContentValues();
		values.put(column, value);
		DatabaseUtils.INSTANCE.update(User.class, values, null, null);
	}

	@Override
	protected final int getLayoutResId() {
		return 2130903046;
	}

	@Override
	protected final void initViews() {
		confirmButton = (Button) findViewById(2131099730);
		container = findViewById(2131099729);
		phoneRow = findViewById(2131099724);
		emailRow = findViewById(2131099728);
		sendCodeRow = findViewById(2131099720);
		hintRow = findViewById(2131099716);
		currentAccount = (TextView) findViewById(2131099723);
		accountLabel = (TextView) findViewById(2131099721);
		accountLabelHint = (TextView) findViewById(2131099722);
		sentToValue = (TextView) findViewById(2131099718);
		sentToHint = (TextView) findViewById(2131099717);
		instructionText = (TextView) findViewById(2131099719);
		divider = findViewById(2131099725);
		codeInput = (ClearEditText) findViewById(2131099726);
		resendButton = (TextView) findViewById(2131099727);
	}

	/**
	 * Starting value for the resend countdown, set to 45 in initData before any mode is chosen.
	 */
	int countdown;
	@Override
	protected final void initData() {
		Intent localIntent = getIntent();
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
		// Precondition: the launching intent must carry a "bound_data" bundle, because getInt is
		// called on it without a null check.
		Bundle data = localIntent.getBundleExtra("bound_data");
		this.countdown = 45;
		// Resend starts disabled in every mode, so onClick's isEnabled check ignores taps on it
		// until it is enabled again.
		this.resendButton.setEnabled(false);
		this.countdownTask = new CountdownTask(this);
		// Types 1 and 5 show the phone code-entry form and 3 the email code-entry form; 4 and 2
		// show the currently bound email or phone. Any other value, including a missing type (-1),
		// returns after the countdown setup and leaves the layout untouched.
		switch (data.getInt("bind_type", -1)) {
		default:
			return;
		case 1:
		case 5:
			setTitle(2131231059);
			confirmButton.setText(2131231069);
			sendCodeRow.setVisibility(View.GONE);
			sentToValue.setText(data.getString("telephone"));
			sentToHint.setText("已将验证码通过手机方式发送到:");
			instructionText.setText("请将收到的手机验证码填在下面");
			codeInput.setHint(2131231064);
			// A zero delay starts the countdown as soon as the message queue runs.
			resendButton.postDelayed(this.countdownTask,0L);
			return;
		case 4:
			setTitle(2131231056);
			confirmButton.setText(2131231057);
			localLayoutParams.setMargins(0, 0, 0, 0);
			container.setLayoutParams(localLayoutParams);
			phoneRow.setVisibility(View.GONE);
			emailRow.setVisibility(View.GONE);
			hintRow.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			// If the current user has no email, currentAccount keeps its layout text.
			if (StringUtils.isNotEmpty(UserManager.getInstance().getCurUser().getEmail())) {
				currentAccount.setText(UserManager.getInstance().getCurUser().getEmail());
			}
			accountLabel.setText(String.format(getResources().getString(2131231066), new Object[] { "邮箱" }));
			accountLabelHint.setText(String.format(getResources().getString(2131231067), new Object[] { "邮箱" }));
			return;
		case 3:
			setTitle(2131231051);
			confirmButton.setText(2131231069);
			sendCodeRow.setVisibility(View.GONE);
			sentToValue.setText(data.getString("email"));
			sentToHint.setText("已将验证码通过邮件方式发送到:");
			instructionText.setText("请将收到的邮件验证码填在下面");
			codeInput.setHint(2131231058);
			resendButton.postDelayed(this.countdownTask,0L);
			return;
		case 2:
			setTitle(2131231065);
			confirmButton.setText(2131231068);
			// No return here: type 2 falls out of the switch into the shared phone-display code
			// below, which mirrors the case 4 block with 手机号 in place of 邮箱.
			localLayoutParams.setMargins(0, 0, 0, 0);
		}
		container.setLayoutParams(localLayoutParams);
		phoneRow.setVisibility(View.GONE);
		emailRow.setVisibility(View.GONE);
		hintRow.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);

		accountLabel.setText(String.format(getResources().getString(2131231066),
				new Object[] { "手机号" }));
		accountLabelHint.setText(String.format(getResources().getString(2131231067),
				new Object[] { "手机号" }));
		if (StringUtils.isNotEmpty(UserManager.getInstance().getCurUser().getPhone())) {
			currentAccount.setText(UserManager.getInstance().getCurUser()
					.getPhone());
		}
	}

	@Override
	protected final void initListeners() {
		confirmButton.setOnClickListener(this);
		resendButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; any other result, such as a cancel, leaves this screen open.
		if (-1 == resultCode) {
			// Only request codes 2 and 4 are started from this class; every listed code forwards
			// the child's data to this screen's caller unchanged and closes.
			switch (requestCode) {
			default:
				break;
			case 5:
			case 1:
				setResult(-1, data);
				finish();
				break;
			case 4:
				setResult(-1, data);
				finish();
				break;
			case 3:
				setResult(-1, data);
				finish();
				break;
			case 2:
				setResult(-1, data);
				finish();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		// The bundle is re-read on each click, so bindType is current even if initData returned
		// early; the same null-bundle precondition applies.
		Bundle data = getIntent().getBundleExtra("bound_data");
		bindType = data.getInt("bind_type", -1);
		String code = codeInput.getText().toString();
		String telephone = data.getString("telephone");
		String email = data.getString("email");
		String password = data.getString("password");
		if (2131099730 == view.getId()) {
			// Code-entry types 1, 5 and 3 verify the typed code against the number or email from
			// the bundle. Display types 4 and 2 open BindAccountActivity with account type 6 or 5
			// and wait for its result under request code 4 or 2.
			switch (this.bindType) {
			case 5:
				// An empty code never reaches the server; a toast is shown instead.
				if (StringUtils.isNotEmpty(code)) {
					checkVerificationCode(telephone, "phone", code,
							createVerifyCallback(this.bindType, telephone, password));
					return;
				}
				ToastUtils.show("验证码不能为空");
				return;
			case 4:
				Intent intent = new Intent(this, BindAccountActivity.class);
				intent.putExtra("bind_account_type", 6);
				startActivityForResult(intent, 4);
				return;
			case 3:
				if (StringUtils.isNotEmpty(code)) {
					checkVerificationCode(email, "email", code,
							createVerifyCallback(bindType, email, password));
					return;
				}
				ToastUtils.show("验证码不能为空");
				return;
			case 2:
				Intent intent3 = new Intent(this, BindAccountActivity.class);
				intent3.putExtra("bind_account_type", 5);
				startActivityForResult(intent3, 2);
				return;
			case 1:
				if (StringUtils.isNotEmpty(code)) {
					checkVerificationCode(telephone, "phone", code,
							createVerifyCallback(bindType, telephone, password));
					return;
				}
				ToastUtils.show("验证码不能为空");
				return;
			}
		} else {
			//点击重新发送验证码
			if (2131099727 == view.getId()) {
				// Once enabled, the button disables itself and restarts the countdown before
				// sending, so repeated quick taps produce one request.
				if (resendButton.isEnabled()) {
					resendButton.setEnabled(false);
					resendButton.postDelayed(countdownTask, 0L);
					// Only types 3 and 1 send a new code; any other type returns after restarting
					// the countdown.
					switch (bindType) {
					default:
						return;
					case 3:
						requestVerificationCode(email, "email", this.createSendCodeCallback());
						return;
					case 1:
						requestVerificationCode(telephone, "phone", this.createSendCodeCallback());
						return;
					}
				}
			}
		}
	}

	/**
	 * 绑定
	 * @param action 绑定方式
	 * @param value 被绑定的值
	 * @param password 密码
	 * @param callback 回调
	 */
	public static void bindAccount(String action,
			String value, String password, RequestCallback callback) {
		// Uses the logged-in user's id. The action name selects the value parameter: "bindPhone"
		// adds it as phone and "bindEmail" as email, while any other action sends only uid and
		// password.
		int id = UserManager.getInstance().getCurUser().getId();
		ApiRequest apiRequest = new ApiRequest(action);
		apiRequest.addParam("uid", id);
		if ("bindPhone".equals(action)) {
			apiRequest.addParam("phone", value);
		} else {
			if ("bindEmail".equals(action)) {
				apiRequest.addParam("email", value);
			}
		}
		apiRequest.addParam("password", password);
		ApiClient.send(IchangApplication.getInstance().getApplicationContext(),
				apiRequest, null, null, callback);
	}

	private static void checkVerificationCode(String emailOrPhone,
											   String type, String verifyCode, RequestCallback callback) {
		// Sends the address, the typed code, the type ("phone" or "email" from onClick) and
		// service type 101. Unlike the other requests, the action name is also passed as
		// ApiClient's third argument.
		ApiRequest apiRequest = new ApiRequest(
				"checkVerificationCode");
		apiRequest.addParam("emailOrPhone", emailOrPhone);
		apiRequest.addParam("verifyCode", verifyCode);
		apiRequest.addParam("type", type);
		apiRequest.addParam("serviceType", 101);
		ApiClient.send(IchangApplication.getInstance()
				.getApplicationContext(), apiRequest, "checkVerificationCode",
				null, callback);
	}

	private static void requestVerificationCode(String emailOrPhone,
			String type, RequestCallback callback) {
		// Asks the server to send a fresh code to the phone or email, with the same type and
		// service type that checkVerificationCode uses.
		ApiRequest apiRequest = new ApiRequest(
				"getVerificationCode");
		apiRequest.addParam("emailOrPhone", emailOrPhone);
		apiRequest.addParam("type", type);
		apiRequest.addParam("serviceType", 101);
		ApiClient.send(IchangApplication.getInstance()
				.getApplicationContext(), apiRequest, null, null,
				callback);
	}

	private RequestCallback createSendCodeCallback() {
		return new SendCodeCallback(this);
	}

	/**
	 * Captures the bind type, account value and password from the bundle alongside this activity,
	 * for use when the check result arrives.
	 */
	private RequestCallback createVerifyCallback(final int type,
			final String accountValue, final String accountPassword) {
		return new ValidCodeCheckCallback(this, type, accountValue,
				accountPassword);
	}

	/**
	 * Unlike the verify callback, this one carries no password.
	 */
	protected final RequestCallback createBindCallback(
			final int type, final String accountValue) {
		return new PhoneEmailBindCallback(this, type, accountValue);
	}

}
