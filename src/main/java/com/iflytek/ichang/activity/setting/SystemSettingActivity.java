package com.iflytek.ichang.activity.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.R;
import com.iflytek.share.ShareHelper;

/**
 * Settings: message settings, my account, feedback, clearing the cache, about and contact pages,
 * and logging out (which also drops the third-party login the user came in with).
 */
public class SystemSettingActivity extends TitleBaseActivity implements View.OnClickListener {
    /** The clear-cache prompt, then the progress dialog while clearing; ClearCacheHandlerCallback dismisses it. */
    Dialog clearCacheDialog;
    Dialog logoutDialog;
    /** Account type of the user logging out ("tencent", "sina", "weixin" for third-party logins). */
    String accountType;
    final Handler handler = new Handler(new ClearCacheHandlerCallback(this));
    private ShareHelper shareHelper;

    private View messageItem;
    private View accountItem;
    private View feedbackItem;
    private View clearCacheItem;
    private View aboutItem;
    private View contactItem;
    private View logoutButton;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SystemSettingActivity.class));
    }

    /** The activity's share helper, made on first use (LogoutResultCallback drops OAuth tokens with it). */
    static ShareHelper getShareHelper(SystemSettingActivity activity, Context context) {
        if (activity.shareHelper == null) {
            activity.shareHelper = new ShareHelper(activity);
        }
        return activity.shareHelper;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_system_setting;
    }

    @Override
    protected final void initViews() {
        setTitle("设置");
        messageItem = findViewById(R.id.setting_message);
        accountItem = findViewById(R.id.setting_account);
        feedbackItem = findViewById(R.id.setting_feedback);
        clearCacheItem = findViewById(R.id.setting_clear_cache);
        aboutItem = findViewById(R.id.setting_about);
        contactItem = findViewById(R.id.setting_contact);
        logoutButton = findViewById(R.id.setting_logout);
    }

    @Override
    protected final void initData() {
        logoutButton.setVisibility(UserManager.getInstance().isLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected final void initListeners() {
        messageItem.setOnClickListener(this);
        accountItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        clearCacheItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        contactItem.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == messageItem) {
            MessageSettingActivity.start(this);
        } else if (v == accountItem) {
            if (UserManager.getInstance().isLogin()) {
                MyAccountActivity.launch(this);
            } else {
                UserManager.getInstance().login();
            }
        } else if (v == feedbackItem) {
            FeedbackCenterActivity.start(this);
        } else if (v == clearCacheItem) {
            clearCacheDialog = DialogUtils.showDialog(null, "确定清除缓存吗？", new String[]{"取消", "确定"},
                    new SystemSettingClearCacheListener(this), true, true, 1);
        } else if (v == aboutItem) {
            AboutUsActivity.start(this);
        } else if (v == contactItem) {
            ContactUsActivity.start(this);
        } else if (v == logoutButton) {
            User user = UserManager.getInstance().getCurUser();
            accountType = user == null ? null : user.getAccountType();
            logoutDialog = DialogUtils.createDialog("正在注销...", null, false, null);
            UserManager.getInstance().logout(new LogoutResultCallback(this));
        }
    }

    /** Clears the caches on a background thread; the result comes back to handler as message 1 or 2. */
    final void startBackgroundTask() {
        new Thread(new ClearCacheTask(this), "ClearCache").start();
    }
}
