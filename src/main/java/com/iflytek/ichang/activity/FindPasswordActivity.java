/*
 * First step of password recovery: it takes a phone number, checks it locally and sends it to the
 * "checkPhone" API behind a progress dialog, and FindPasswordResultListener handles the reply. The
 * next button starts disabled, and FindPasswordPhoneWatcher observes every edit. After the
 * listeners are set, FindPasswordAuthCodeRunnable is posted to the main looper with a 200 ms
 * delay.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.IchangApplication;

public class FindPasswordActivity extends TitleBaseActivity implements View.OnClickListener {

	/** 手机号码 */
	ClearEditText phoneEdit;
	/** 下一步 */
	Button nextButton;
	/** 输入的手机号码 */
	String phone;

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_find_password;
	}

	@Override
	protected final void initViews() {
		phoneEdit = (ClearEditText) findViewById(R.id.phone_edit);
		nextButton = (Button) findViewById(R.id.next_button);
		nextButton.setEnabled(false);
	}

	@Override
	protected final void initData() {
		setTitle(R.string.set_password_title);
		phoneEdit.setHint(R.string.phone_hint);
	}

	@Override
	protected final void initListeners() {
		nextButton.setOnClickListener(this);
		phoneEdit.addTextChangedListener(textWatcher);
		new Handler(getMainLooper()).postDelayed(new FindPasswordAuthCodeRunnable(this), 200);

	}

	/**
	 * 验证手机号码
	 */
	@Override
	public void onClick(View v) {
		boolean valid = false;
		if (nextButton == v) {
			// The text is trimmed, so surrounding spaces do not count. An empty value is checked
			// before the number format, so each case gets its own toast.
			phone = phoneEdit.getText().toString().trim();
			if (StringUtils.isEmpty(phone)) {
				ToastUtils.showToast(R.string.phone_empty_tip);
			} else if (!StringUtils.isPhoneNumber(phone)) {
				ToastUtils.showToast(R.string.phone_error_tip);
			} else {
				valid = true;
			}
			if (valid) {
				// 校验手机号
				showMessageDialog(null, true, null);
				ApiRequest request = new ApiRequest("checkPhone");
				request.putString("phone", phone);
				HttpRequestManager.sendRequestFull(IchangApplication.getInstance().getApplicationContext(), request,
						"checkPhone", null, new FindPasswordResultListener(this));
			}
		}
	}

	@Override
	protected synchronized void onDestroy() {
		// The null check covers an onDestroy that comes before initViews ran; the watcher is
		// removed before super.onDestroy.
		if (phoneEdit != null) {
			phoneEdit.removeTextChangedListener(textWatcher);
		}
		super.onDestroy();
	}

	/**
	 * A field initializer runs at construction, so textWatcher already exists when initListeners
	 * registers it.
	 */
	private TextWatcher textWatcher = new FindPasswordPhoneWatcher(this);

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity.getApplicationContext(), FindPasswordActivity.class));
	}

}
