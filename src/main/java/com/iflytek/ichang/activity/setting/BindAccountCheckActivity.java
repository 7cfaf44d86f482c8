/*
 * Checks a new phone number or email, together with a password and its confirmation, before
 * binding it to the account. The "accountType" extra set by start decides the title, hint, input
 * limits and which check request is sent. Three BindAccountTextWatchers, indexed 0 to 2, watch
 * hintView (the account entry), accountInput (the password entry) and confirmInput, and onDestroy
 * removes them again. On submit the input is validated in order, and if it passes it is sent as
 * checkPhone or checkEmail, with the single resultCallback handling the reply.
 */
package com.iflytek.ichang.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.IchangApplication;

public class BindAccountCheckActivity extends TitleBaseActivity implements View.OnClickListener {
    private TextView       titleText;
    private TextView       hintView;

    /**
     * Despite its name, this field holds the password: onClick reads it into inputPassword, and
     * setPasswordVisible toggles its display.
     */
    ClearEditText          accountInput;
    private ClearEditText  confirmInput;
    private CheckBox       agreeCheck;

    Button                 submitButton;

    private TextWatcher    watcher0, watcher1, watcher2;

    /**
     * This default holds only until getLayoutResId replaces it with the intent extra. A missing
     * extra leaves it null: initData then sets no title, hint or limits, and onClick runs only the
     * password checks and sends nothing.
     */
    String                 accountType = "PHONE_NO";
    /**
     * Set from the fields at every submit, even when validation then fails, and kept on the
     * activity so the values outlive the click.
     */
    String                 inputAccount;
    String                 inputPassword;

    Boolean[][]            flags       = new Boolean[][] { { false }, { false }, { false } };

    /**
     * One callback serves both the phone and email checks; it is created with the activity and
     * reused for every submit.
     */
    private UiResultCallback resultCallback = new BindAccountCheckCallback(this);

    /** 切换密码输入框的明文/密文显示 */
    static void setPasswordVisible(BindAccountCheckActivity activity, boolean visible) {
        if (visible) {
            activity.accountInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            String text = activity.accountInput.getText().toString();
            activity.accountInput.setSelection(text.length());
        }
        else {
            activity.accountInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            String text = activity.accountInput.getText().toString();
            activity.accountInput.setSelection(text.length());
        }
    }

    /**
     * accountType is expected to be "PHONE_NO" or "EMAIL". Any other value gives a screen with no
     * title or input limits, and submitting it sends no request.
     */
    public static void start(Activity activity, String accountType) {
        Intent intent = new Intent(activity.getApplicationContext(), BindAccountCheckActivity.class);
        intent.putExtra("accountType", accountType);
        activity.startActivity(intent);
    }

    @Override
    protected final int getLayoutResId() {
        // accountType is taken from the intent here; initData and onClick both branch on it.
        this.accountType = getIntent().getStringExtra("accountType");
        return R.layout.activity_bind_account_check;
    }

    @Override
    protected final void initViews() {
        this.titleText = (TextView) findViewById(R.id.title_text);
        this.hintView = (TextView) findViewById(R.id.hint_text);
        this.accountInput = (ClearEditText) findViewById(R.id.account_edit);
        this.confirmInput = (ClearEditText) findViewById(R.id.confirmpasspord_input);
        this.agreeCheck = (CheckBox) findViewById(R.id.bind_agree_check);
        this.submitButton = (Button) findViewById(R.id.bind_account_check_btn);
    }

    @Override
    protected final void initData() {
        this.accountInput.setPasswordStyle();

        if ("PHONE_NO".equals(accountType)) {
            setTitleText("绑定手机");
            this.titleText.setText(getString(R.string.bind_account_tip, "手机号"));
            this.hintView.setHint("请输入手机号");

            // DigitsKeyListener(false, true) accepts digits and a decimal point but no sign. The
            // LengthFilter then caps the entry at 11 characters.
            DigitsKeyListener numericOnlyListener = new DigitsKeyListener(false, true);
            this.hintView.setKeyListener(numericOnlyListener);

            InputFilter[] filters = { new InputFilter.LengthFilter(11) };
            this.hintView.setFilters(filters);
        }
        else if ("EMAIL".equals(accountType)) {
            // The email branch sets only the title and hint; it adds no key listener or length
            // limit.
            setTitleText("绑定邮箱");
            this.titleText.setText(getString(R.string.bind_account_tip, "邮箱号"));
            this.hintView.setHint("请输入邮箱号");
        }

        this.submitButton.setEnabled(false);// 初始化时提交按钮不可用
    }

    @Override
    protected final void initListeners() {
        this.submitButton.setOnClickListener(this);
        this.agreeCheck.setOnCheckedChangeListener(new AgreeCheckChangeListener(this));

        /** 检测手机号码 或者 邮箱地址 */
        hintView.addTextChangedListener(createTextWatcher(0));
        /** 检测密码 */
        accountInput.addTextChangedListener(createTextWatcher(1));
        /** 检测密码确认 */
        confirmInput.addTextChangedListener(createTextWatcher(2));
    }

    /**
     * Same pattern as the password screen: the watcher is stored in the slot for its index so
     * onDestroy can remove that exact instance. Indexes outside 0 to 2 are not stored.
     */
    private TextWatcher createTextWatcher(int index) {
        BindAccountTextWatcher watcher = new BindAccountTextWatcher(this, index);
        switch (index) {
            case 0:
                this.watcher0 = watcher;
                break;
            case 1:
                this.watcher1 = watcher;
                break;
            case 2:
                this.watcher2 = watcher;
                break;
        }

        return watcher;
    }

    @Override
    protected synchronized void onDestroy() {
        // Each view is checked for null before its watcher is removed, which covers a destroy that
        // happens before initViews has run.
        if (hintView != null) {
            hintView.removeTextChangedListener(watcher0);
        }
        if (accountInput != null) {
            accountInput.removeTextChangedListener(watcher1);
        }
        if (confirmInput != null) {
            confirmInput.removeTextChangedListener(watcher2);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is handled here; the agree checkbox has its own listener.
        if (submitButton == view) {
            this.inputAccount = hintView.getText().toString();
            this.inputPassword = accountInput.getText().toString();
            String tempConfirmPassword = confirmInput.getText().toString();

            // Account checks end the click with a toast. An empty field is reported before the
            // phone or email format check runs.
            if ("PHONE_NO".equals(accountType)) {
                if (StringUtils.isEmpty(inputAccount)) {
                    ToastUtils.show("手机号不能为空!");
                    return;
                }
                else if (!StringUtils.isPhoneNumber(inputAccount)) {
                    ToastUtils.show("请输入有效的手机号!");
                    return;
                }
            }
            else if ("EMAIL".equals(accountType)) {
                if (StringUtils.isEmpty(inputAccount)) {
                    ToastUtils.show("邮箱不能为空!");
                    return;
                }
                else if (!StringUtils.isEmail(inputAccount)) {
                    ToastUtils.show("请输入有效的邮箱!");
                    return;
                }
            }

            // Password checks stop at the first failure and show a toast or dialog without sending
            // anything. The order is: empty password, confirmation empty or different, then
            // isValidPassword.
            if (StringUtils.isEmpty(inputPassword)) {
                ToastUtils.show("密码不能为空!");
            }
            else if (StringUtils.isEmpty(tempConfirmPassword) || !tempConfirmPassword.equals(inputPassword)) {
                DialogUtils.showDialog(null, getString(R.string.new_password_format_check_error), new String[] { "确定" }, null,
                        true, true, null);
            }
            else if (!StringUtils.isValidPassword(inputPassword)) {
                DialogUtils.showDialog(null, getString(R.string.new_password_null_check_error), new String[] { "知道了" }, null,
                        true, true, null);
            }
            else if ("PHONE_NO".equals(accountType)) {// 手机账号检测
                String displayAccount = this.inputAccount;
                showLoadingDialogCancelable(true);
                ApiRequest request = new ApiRequest("checkPhone");
                request.putString("phone", displayAccount);
                HttpRequestManager.sendRequestFull(IchangApplication.getInstance().getApplicationContext(), request, "checkPhone", null, resultCallback);
            }
            else if ("EMAIL".equals(accountType)) {
                String displayAccount = this.inputAccount;
                showLoadingDialogCancelable(true);
                ApiRequest request = new ApiRequest("checkEmail");
                request.putString("email", displayAccount);
                HttpRequestManager.sendRequestFull(IchangApplication.getInstance().getApplicationContext(), request, "checkEmail", null, resultCallback);
            }
        }
    }

}
