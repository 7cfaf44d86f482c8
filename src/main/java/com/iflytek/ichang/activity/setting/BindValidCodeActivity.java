/*
 * Binds a phone number or email to the logged-in user, or replaces the one already bound, after a
 * verification code. getLayoutResId reads the Intent extras. initData then looks at the current
 * user to pick a mode. In empty mode (nothing of that type is bound yet) a code goes at once to
 * the address from the Intent, and submit either verifies the code and then binds with the
 * password, or, for upgraded accounts, binds directly with miguParam. In replace mode the user
 * types the new address, which is checked with the server before the code request, and submit
 * sends a change-bind request. Every request reports to the one responseListener, and the static
 * hooks onPhoneVerified, onEmailVerified and onBindSuccess carry the flow from verification to
 * binding to closing.
 */
package com.iflytek.ichang.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ichang.activity.ActivityStack;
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
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;

public class BindValidCodeActivity extends TitleBaseActivity implements View.OnClickListener {
    private TextView titleText;
    private TextView accountInput;
    private ClearEditText validCodeInput;
    TextView getCodeButton;
    Button submitButton;
    private View validCodeLayout;

    String accountType;
    /**
     * In empty mode this holds the Intent's address, which receives the code and gets bound; in
     * replace mode checkAccount and onClick overwrite it with the typed text.
     */
    String accountName;
    String password;
    /**
     * Comes only from the startWithToken extra and is copied into miguParam.token when a
     * change-bind is submitted.
     */
    private String token;
    /**
     * Set in initData to "bindPhone" or "bindEmail"; it stays null when accountType is neither.
     */
    private String businessId;
    /**
     * The submit paths that use it do nothing while it is null.
     */
    MiguParam miguParam;

    /**
     * Starts true, so an accountType other than PHONE_NO or EMAIL leaves the screen in empty mode.
     */
    private boolean accountEmpty = true;
    /**
     * Read from the current user in initData; chooses direct binding over verify-then-bind, and
     * which API sendVerificationCode calls.
     */
    private boolean upgradedAccount = false;

    private CountdownTimer countdownHelper;
    /**
     * Built on the main looper in initData; onDestroy clears everything queued on it.
     */
    private Handler handler;

    private TextWatcher textWatcher = new BindValidCodeTextWatcher(this);

    public static void startWithAccount(Activity activity, String accountName, String password, String accountType) {
        Intent intent = new Intent(activity.getApplicationContext(), BindValidCodeActivity.class);
        intent.putExtra("accountName", accountName);
        intent.putExtra("password", password);
        intent.putExtra("accountType", accountType);
        activity.startActivity(intent);
    }

    /**
     * Only miguParam.token goes into the Intent, so getLayoutResId reads accountName and password
     * back as null on this path.
     */
    public static void startWithToken(Activity activity, MiguParam miguParam, String accountType) {
        Intent intent = new Intent(activity.getApplicationContext(), BindValidCodeActivity.class);
        intent.putExtra("token", miguParam.token);
        intent.putExtra("accountType", accountType);
        activity.startActivity(intent);
    }

    @Override
    protected final int getLayoutResId() {
        // The extras are read here, before initViews and initData use them; finish() only
        // schedules closing, so the layout id is still returned.
        accountType = getIntent().getStringExtra("accountType");
        accountName = getIntent().getStringExtra("accountName");
        password = getIntent().getStringExtra("password");
        token = getIntent().getStringExtra("token");
        if (StringUtils.isEmpty(accountType)) {
            finish();
        }
        return R.layout.activity_bind_valid_code;
    }

    @Override
    protected final void initViews() {
        this.titleText = (TextView) findViewById(R.id.text);
        this.accountInput = (TextView) findViewById(R.id.account_input);
        this.validCodeInput = (ClearEditText) findViewById(R.id.valid_code_input);
        this.submitButton = (Button) findViewById(R.id.bind_button);
        this.getCodeButton = (TextView) findViewById(R.id.get_code_button);
        this.validCodeLayout = findViewById(R.id.valid_code_layout);
    }

    @Override
    protected final void initData() {
        // finish() does not return from the method, so the rest of initData still runs.
        if (!UserManager.getInstance().isLogin()) {
            finish();
        }
        if ("PHONE_NO".equals(accountType)) {
            // A user with no phone on record gets empty mode and the plain bind title; one with a
            // phone gets replace mode and the "new phone" title.
            accountEmpty = StringUtils.isEmpty(UserManager.getInstance().getCurUser().getPhone());
            setTitleText(accountEmpty?"绑定手机号":"绑定新手机号");
            titleText.setText(getString(R.string.bind_phone_valid_code_desc, "手机号"));
            businessId = "bindPhone";

        } else if ("EMAIL".equals(accountType)) {
            accountEmpty = StringUtils.isEmpty(UserManager.getInstance().getCurUser().getEmail());
            setTitleText(accountEmpty?"绑定邮箱号":"绑定新邮箱号");
            titleText.setText(getString(R.string.bind_phone_valid_code_desc, "邮箱号"));
            businessId = "bindEmail";
        }
        upgradedAccount = UserManager.getInstance().getCurUser().isUpgradedAccount();

        // Empty mode hides validCodeLayout and gives the button the re-request label, to match the
        // code request that initListeners fires at once. Replace mode shows the layout with the
        // first-request label.
        if (accountEmpty) {
            validCodeLayout.setVisibility(View.GONE);
            getCodeButton.setText("重新获取");
        } else {
            validCodeLayout.setVisibility(View.VISIBLE);
            getCodeButton.setText("获取验证码");
        }
        validCodeInput.setup();
        // startCountdown hands this handler to CountdownTimer, so it must exist before any code
        // request is made.
        handler = new Handler(getMainLooper());
    }

    @Override
    protected final void initListeners() {
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // In empty mode checkAccount goes straight to startCountdown, so opening the screen sends
        // the first code to the Intent's address.
        if (accountEmpty) {
            checkAccount();
        }

        // Only replacing a phone disables submit and attaches BindValidCodeTextWatcher to the
        // typed number; replacing an email keeps submit enabled.
        if (!accountEmpty && "PHONE_NO".equals(accountType)) {
            accountInput.addTextChangedListener(textWatcher);
            submitButton.setEnabled(false);
        }
    }

    @Override
    protected synchronized void onDestroy() {
        if (accountInput != null) {
            accountInput.removeTextChangedListener(textWatcher);
        }
        if (handler != null) {
            // A null token matches every callback and message, so nothing queued on handler runs
            // after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Get-code always goes through checkAccount, which validates and checks the typed address
        // in replace mode or starts the countdown directly in empty mode.
        if (getCodeButton == v) {            //获取验证码
            checkAccount();
        } else if (submitButton == v) {        //绑定
            String validCode = validCodeInput.getText().toString();
            // In empty mode an upgraded account binds right away. Otherwise the code is checked
            // first: for example, PHONE_NO with code "1234" sends checkVerificationCode with type
            // "phone", and binding follows through onPhoneVerified.
            if (accountEmpty) {
                if (StringUtils.isEmpty(validCode)) {
                    ToastUtils.show("验证码不能为空！");
                } else {
                    if (upgradedAccount) {
                        String accountName = this.accountName;
                        bindAccount(accountName, validCode);

                    } else {
                        if ("PHONE_NO".equals(accountType)) {
                            verifyCode(accountName, "phone", validCode);
                        } else if ("EMAIL".equals(accountType)) {
                            verifyCode(accountName, "email", validCode);
                        }
                    }
                }
            } else {
                // The address is read and validated again because it may have been edited after
                // the code was requested.
                accountName = accountInput.getText().toString();
                if ("PHONE_NO".equals(accountType)) {
                    if (StringUtils.isEmpty(accountName)) {
                        ToastUtils.show("手机号不能为空!");
                        return;
                    }
                    if (!StringUtils.isPhoneNumber(accountName)) {
                        ToastUtils.show("请输入有效的手机号!");
                        return;
                    }
                } else if ("EMAIL".equals(accountType)) {
                    if (StringUtils.isEmpty(accountName)) {
                        ToastUtils.show("邮箱不能为空!");
                        return;
                    }
                    if (!StringUtils.isEmail(accountName)) {
                        ToastUtils.show("请输入有效的邮箱!");
                        return;
                    }
                }
                if (StringUtils.isEmpty(validCode)) {
                    ToastUtils.show("验证码不能为空！");
                } else {
                    // Without login or miguParam nothing is sent and no toast shows. Otherwise
                    // token, businessId and the code are written into the shared miguParam before
                    // sending.
                    if (UserManager.getInstance().isLogin() && miguParam != null) {
                        miguParam.token = token;
                        miguParam.businessID = businessId;
                        miguParam.validCode = validCode;
                        changeBindAccount(UserManager.getInstance().getCurUser().getId(), accountName, miguParam);
                    }
                }
            }
        }
    }

    /**
     * Disables and greys the get-code button, labels it for re-requesting, runs the countdown and
     * then requests the code for accountName.
     */
    final void startCountdown() {
        getCodeButton.setClickable(false);
        getCodeButton.setText("重新获取");
        getCodeButton.setTextColor(context.getResources().getColor(R.color.header_tab_normal));
        // A single timer is kept: created on the first request and restarted on later ones.
        if(countdownHelper == null){
            countdownHelper = new CountdownTimer(handler, countdownListener);
            countdownHelper.start();
        }else{
            countdownHelper.restart();
        }

        // Maps accountType to the "phone"/"email" type string; with any other type the countdown
        // runs but no code is requested.
        if ("PHONE_NO".equals(accountType)) {
            sendVerificationCode(accountName, "phone", accountType);

        } else if ("EMAIL".equals(accountType)) {
            sendVerificationCode(accountName, "email", accountType);

        }
    }

	/*=================================Network===============================================*/
    UiResultCallback responseListener = new BindValidCodeCallback(this);

    /** The code for the phone was right: the phone is bound. */
    static void onPhoneVerified(BindValidCodeActivity activity) {
        activity.bindPhone();
    }

    /** The code for the email was right: the email is bound. */
    static void onEmailVerified(BindValidCodeActivity activity) {
        activity.bindEmail();
    }

    /** Bound: the screens of the bind flow close with OK. */
    static void onBindSuccess(BindValidCodeActivity activity) {
        // The result is set before finishBindFlow so that it is in place when finish() runs.
        activity.setResult(RESULT_OK);
        activity.finishBindFlow();
    }

    /**
     * 绑定手机号
     */
    void bindPhone() {
        // Sends uid, the Intent's address and the Intent's password; when logged out it does
        // nothing, not even the loading dialog.
        if (UserManager.getInstance().isLogin()) {
            showLoadingDialogCancelable(true);
            ApiRequest request = new ApiRequest("bindPhone");
            request.putInt("uid", UserManager.getInstance().getCurUser().getId());
            request.putString("phone", accountName);
            request.putString("password", password);
            HttpRequestManager.sendRequestFull(context, request, "bindPhone", null, responseListener);
        }
    }

    /**
     * 绑定邮箱号
     */
    void bindEmail() {
        // Same as bindPhone with the "email" key; it is reached through onEmailVerified.
        if (UserManager.getInstance().isLogin()) {
            showLoadingDialogCancelable(true);
            ApiRequest request = new ApiRequest("bindEmail");
            request.putInt("uid", UserManager.getInstance().getCurUser().getId());
            request.putString("email", accountName);
            request.putString("password", password);
            HttpRequestManager.sendRequestFull(context, request, "bindEmail", null, responseListener);
        }
    }

    /**
     * 关闭绑定流程中的页面
     */
    void finishBindFlow() {
        // Closes the other bind-flow screens through ActivityStack, then this one.
        ActivityStack.getInstance().finishActivity(BoundAccountInfoActivity.class);
        ActivityStack.getInstance().finishActivity(BoundAccountCheckActivity.class);
        ActivityStack.getInstance().finishActivity(BindAccountCheckActivity.class);
        finish();
    }

    /**
     * @param content
     * @param type    email/phone
     */
    private void verifyCode(String content, String type, String code) {
        // Uses serviceType 101, the same as the getVerificationCode request in
        // sendVerificationCode, so the check matches that request's code.
        showLoadingDialogCancelable(true);
        ApiRequest request = new ApiRequest("checkVerificationCode");
        request.putString("emailOrPhone", content);
        request.putString("verifyCode", code);
        request.putString("type", type);
        request.putInt("serviceType", 101);
        HttpRequestManager.sendRequestFull(IchangApplication.getInstance().getApplicationContext(), request, "checkVerificationCode", null, responseListener);
    }

    /**
     * @param uid
     * @param newAccountName 新的手机或邮箱
     * @param miguParam
     */
    private void changeBindAccount(int uid, String newAccountName, MiguParam miguParam) {
        // miguParam travels as its toString form here, while bindAccount puts it in as an object.
        ApiRequest request = new ApiRequest(ApiUrls.changeBindAccountApi);
        request.putInt("uid", uid);
        request.putString("newAccountName", newAccountName);
        request.putString("miguParam", miguParam.toString());
        HttpRequestManager.sendRequestFull(context, request, ApiUrls.changeBindAccountApi, null, responseListener);
    }

    /**
     * 已升级账号直接绑定手机或邮箱
     *
     * @param accountName 要绑定的手机或邮箱
     * @param validCode 验证码
     */
    private void bindAccount(String accountName, String validCode) {
        // Needs both a login and miguParam, and writes the code into the shared miguParam. request
        // stays null, and nothing is sent, when accountType is neither PHONE_NO nor EMAIL.
        if (UserManager.getInstance().isLogin()) {
            if (miguParam != null) {
                miguParam.validCode = validCode;
                ApiRequest request = null;
                if ("PHONE_NO".equals(accountType)) {
                    int uid = UserManager.getMyUserInfo().getId();
                    request = new ApiRequest(ApiUrls.bindPhoneApi);
                    request.putInt("uid", uid);
                    request.putString("phone", accountName);
                    request.putObject("miguParam", miguParam);

                } else if ("EMAIL".equals(accountType)) {
                    int uid = UserManager.getMyUserInfo().getId();
                    request = new ApiRequest(ApiUrls.bindEmailApi);
                    request.putInt("uid", uid);
                    request.putString("email", accountName);
                    request.putObject("miguParam", miguParam);
                }
                if (request != null) {
                    HttpRequestManager.sendRequestFull(context, request, ApiUrls.bindPhoneApi, null, responseListener);

                }
            }
        }

    }


    /**
     * 获取验证码
     *
     * @param account
     * @param type    手机：phone  邮箱：email
     */
    private void sendVerificationCode(String account, String type, String accountType) {
        // The dialog shows before either branch. Example: upgradedAccount false and accountEmpty
        // true calls getVerificationCode with serviceType 101; upgradedAccount true, or replace
        // mode, builds a "bindAccount" request through AccountRequestFactory instead.
        showLoadingDialogCancelable(true);
        if (!upgradedAccount && accountEmpty) {
            ApiRequest request = new ApiRequest("getVerificationCode");
            request.putString("emailOrPhone", account);
            request.putString("type", type);
            request.putInt("serviceType", 101);
            HttpRequestManager.sendRequestFull(context, request, "getVerificationCode", null, responseListener);
        } else {
            ApiRequest request = AccountRequestFactory.buildAccountRequest(account, accountType, "bindAccount");
            HttpRequestManager.sendRequestFull(context, request, ApiUrls.verificationCodeApi, null, responseListener);
        }
    }

    /**
     * In replace mode this validates the typed address and asks the server about it, without
     * starting the countdown. In empty mode it skips validation and requests a code for the
     * Intent's address.
     */
    private void checkAccount() {
        if (!accountEmpty) {
            accountName = accountInput.getText().toString();
            if ("PHONE_NO".equals(accountType)) {
                if (StringUtils.isEmpty(accountName)) {
                    ToastUtils.show("手机号不能为空!");
                    return;
                }
                if (!StringUtils.isPhoneNumber(accountName)) {
                    ToastUtils.show("请输入有效的手机号!");
                    return;
                }
            } else if ("EMAIL".equals(accountType)) {
                if (StringUtils.isEmpty(accountName)) {
                    ToastUtils.show("邮箱不能为空!");
                    return;
                }
                if (!StringUtils.isEmail(accountName)) {
                    ToastUtils.show("请输入有效的邮箱!");
                    return;
                }
            }
            if ("PHONE_NO".equals(accountType)) {
                String phone = accountName;
                showLoadingDialogCancelable(true);
                ApiRequest request = new ApiRequest("checkPhone");
                request.putString("phone", phone);
                HttpRequestManager.sendRequestFull(context, request, "checkPhone", null, responseListener);
            } else if ("EMAIL".equals(accountType)) {
                String email = accountName;
                showLoadingDialogCancelable(true);
                ApiRequest request = new ApiRequest("checkEmail");
                request.putString("email", email);
                HttpRequestManager.sendRequestFull(context, request, "checkEmail", null, responseListener);
            }
        } else {
            startCountdown();
        }
    }


    /**
     * Initialised when the object is built; startCountdown passes it to the CountdownTimer it
     * creates.
     */
    private CountdownListener countdownListener = new BindValidCodeCountdown(this);
}
