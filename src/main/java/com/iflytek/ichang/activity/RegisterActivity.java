/*
 * First registration step: the user types a phone number and presses next. RegisterPhoneWatcher
 * watches the text, and the next button starts disabled. A click trims and checks the number
 * locally. A valid number shows a progress dialog and sends a "checkPhone" request, which
 * RegisterResultCallback answers. An invalid number clears the field. The watcher is attached in
 * initData and removed in onDestroy, and showing the keyboard is posted 200 ms after the listeners
 * are set.
 */
package com.iflytek.ichang.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.HashUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.ClearEditText;

/**
 * 注册页面
 */
public class RegisterActivity extends TitleBaseActivity implements View.OnClickListener {

    ClearEditText phoneEdit;
    Button nextButton;

    /**
     * Holds the trimmed number from the latest next-button click; it is package-visible.
     */
    String phone;

    /**
     * 打开获取验证码页面
     *
     * @param phone
     */
    static void startAuthCode(String phone) {
        GetAuthCodeActivity.startRegister(phone);
    }

    public static void start() {
        // Opened through ActivityStack with no extras, so this screen takes no input from its
        // caller.
        ActivityStack.getInstance().startTopActivity(RegisterActivity.class, null);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    protected final void initViews() {
        phoneEdit = (ClearEditText) findViewById(R.id.edit_register_phone);
        nextButton = (Button) findViewById(R.id.btn_register_next);
    }

    @Override
    protected final void initData() {
        setTitle(R.string.user_register);
        addExcludedView(phoneEdit);
        phoneEdit.addTextChangedListener(watcher);
        // The watcher attached on the line above is the only code here that can enable the button
        // again as the user types.
        nextButton.setEnabled(false);
    }

    @Override
    protected final void initListeners() {
        nextButton.setOnClickListener(this);
        // Showing the keyboard is deferred 200 ms on the main looper instead of running while the
        // views are still being set up.
        new Handler(getMainLooper()).postDelayed(new RegisterShowKeyboard(this), 200);
    }

    @Override
    public void onClick(View v) {
        if (nextButton == v) {
            this.phone = phoneEdit.getText().toString().trim();
            if (checkPhoneNumber(this.phone)) {
                showMessageDialog(null, true, null);
                checkRegister(this.phone, null);
            } else {
                // checkPhoneNumber has already shown a toast saying whether the number was empty
                // or malformed.
                phoneEdit.setText("");
            }
        }
    }

    /**
     * 检测手机号是否有效
     *
     * @param phone
     * @return
     */
    protected boolean checkPhoneNumber(String phone) {
        // Empty input shows phone_notnull; otherwise HashUtils.isPhoneNumber decides and a failure
        // shows phone_error. At most one toast is shown per call.
        boolean flag = true;
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.phone_notnull);
            flag = false;
        } else if (!HashUtils.isPhoneNumber(phone)) {
            ToastUtils.show(R.string.phone_error);
            flag = false;
        }
        return flag;
    }

    /**
     * 判断手机号是否已注册
     *
     * @param phone
     * @param comeFrom
     */
    private void checkRegister(String phone, String comeFrom) {
        // Only the phone number is sent, tagged "checkPhone"; RegisterResultCallback gets this
        // activity to act on the answer.
        ApiRequest request = new ApiRequest("checkPhone");
        request.putString("phone", phone);
        HttpRequestManager.sendRequestFull(getApplicationContext(), request, "checkPhone", null, new RegisterResultCallback(this));
    }

    private TextWatcher watcher = new RegisterPhoneWatcher(this);

    @Override
    protected synchronized void onDestroy() {
        if (phoneEdit != null) {
            // The watcher is removed before super.onDestroy so the field stops calling back into
            // this activity; the null check covers teardown before initViews ran.
            phoneEdit.removeTextChangedListener(watcher);
        }
        super.onDestroy();
    }
}
