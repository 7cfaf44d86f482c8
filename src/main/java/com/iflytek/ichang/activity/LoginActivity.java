package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.f.share.ShareContent;
import com.iflytek.ichang.activity.user.QuickLoginActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.share.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The login screen: account (phone or email) and password through {@link UserManager}, which
 * keeps the logged-in user. Register, password recovery and quick login (SMS code) start from
 * here. A third-party account the server does not know yet goes on to
 * {@link CompleteRegisterActivity}. Closes with RESULT_OK once logged in.
 */
public class LoginActivity extends TitleBaseActivity implements View.OnClickListener {

    private EditText accountInput;
    private EditText passwordInput;
    private Button loginButton;
    private View registerButton;
    private View forgetButton;
    private View quickLoginButton;
    /** Third-party login buttons: QQ, WeChat, Sina Weibo. */
    private View qqButton;
    private View weixinButton;
    private View sinaButton;
    /** The platform account of a third-party login in progress. */
    ShareContent thirdPartyUser;
    /** Set while a third-party authorization runs. */
    boolean pendingLogin;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    /** A third-party account without an account here: register it with a nickname of its own. */
    static void handleThirdPartyUser(ShareContent user) {
        Activity top = ActivityStack.getInstance().peekTop();
        if (top != null) {
            CompleteRegisterActivity.startThirdParty(top, user);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        setTitleText("登录");
        accountInput = (EditText) findViewById(R.id.login_account);
        passwordInput = (EditText) findViewById(R.id.login_password);
        loginButton = (Button) findViewById(R.id.login_button);
        registerButton = (TextView) findViewById(R.id.login_register);
        forgetButton = (TextView) findViewById(R.id.login_forget_password);
        quickLoginButton = (TextView) findViewById(R.id.login_quick);
        qqButton = findViewById(R.id.login_qq);
        weixinButton = findViewById(R.id.login_weixin);
        sinaButton = findViewById(R.id.login_sina);
    }

    @Override
    protected void initData() {
        addExcludedView(accountInput);
        addExcludedView(passwordInput);
    }

    @Override
    protected void initListeners() {
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgetButton.setOnClickListener(this);
        quickLoginButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged in meanwhile (registered, or from another screen): nothing left to do here.
        if (!pendingLogin && UserManager.getInstance().isLogin()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            String account = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString();
            if (StringUtils.isEmpty(account)) {
                ToastUtils.showToast("请输入手机号或邮箱");
            } else if (StringUtils.isEmpty(password)) {
                ToastUtils.showToast("请输入密码");
            } else {
                showMessageDialog("登录中...", true, null);
                UserManager.getInstance().login(account, password, createLoginCallback());
            }
        } else if (v == registerButton) {
            RegisterActivity.start();
        } else if (v == forgetButton) {
            FindPasswordActivity.start(this);
        } else if (v == quickLoginButton) {
            QuickLoginActivity.start(this);
        } else if (v == qqButton || v == weixinButton || v == sinaButton) {
            SHARE_MEDIA platform = v == qqButton ? SHARE_MEDIA.QQ : v == weixinButton ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.SINA;
            new ShareHelper(this).login(platform, new LoginShareListener(this));
        }
    }

    final UiResultCallback createLoginCallback() {
        return new LoginResultCallback(this);
    }
}
