/*
 * Password change screen: the user enters the old password, a new one and a confirmation, and a
 * checkbox toggles plain display of the new password. Each field gets a PasswordTextWatcher built
 * with its index 0, 1 or 2, and the watchers are kept in fields so onDestroy can detach them. The
 * submit button starts disabled. On submit, a logged-in user's input is checked in a fixed order,
 * and if every check passes it goes to the modify-password API, with AlterPasswordCallback
 * handling the reply.
 */
package com.iflytek.ichang.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.IchangApplication;

public class AlterPasswordActivity extends TitleBaseActivity implements View.OnClickListener {
    public static final String TAG = AlterPasswordActivity.class.getSimpleName();

    private ClearEditText  oldPasswordEdit;
    private ClearEditText  newPasswordEdit;
    private ClearEditText  confirmPasswordEdit;
    private CheckBox       showPasswordCheck;

    /**
     * Package-visible, unlike the edit fields, so other classes in this package can reach the
     * button.
     */
    Button                 submitButton;

    /**
     * Kept only so onDestroy can remove the same instances that initListeners added.
     */
    private TextWatcher    watcher0, watcher1, watcher2;

    Boolean[][]            flags = new Boolean[][] { { false }, { false }, { false } };

    public static void start(Context context) {
        context.startActivity(new Intent(context, AlterPasswordActivity.class));
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_alter_password;
    }

    @Override
    protected final void initViews() {
        this.oldPasswordEdit = (ClearEditText) findViewById(R.id.old_password_edit);
        this.newPasswordEdit = (ClearEditText) findViewById(R.id.new_password_edit);
        this.confirmPasswordEdit = (ClearEditText) findViewById(R.id.confirm_password_edit);
        this.showPasswordCheck = (CheckBox) findViewById(R.id.show_password_check);
        this.submitButton = (Button) findViewById(R.id.alter_password_submit_btn);

        // Only the new-password field gets password style here. The show-password checkbox also
        // acts on that field alone.
        this.newPasswordEdit.setPasswordStyle();
        this.addExcludedView(oldPasswordEdit);
        this.addExcludedView(newPasswordEdit);
        this.addExcludedView(confirmPasswordEdit);
    }

    @Override
    protected final void initData() {
        setTitle(R.string.lable_alter_password);
        this.submitButton.setEnabled(false);// 初始化时提交按钮不可用
    }

    @Override
    protected final void initListeners() {
        this.submitButton.setOnClickListener(this);
        this.showPasswordCheck.setOnClickListener(this);

        /** 检测原密码 */
        oldPasswordEdit.addTextChangedListener(createTextWatcher(0));
        /** 检测新密码 */
        newPasswordEdit.addTextChangedListener(createTextWatcher(1));
        /** 检测新密码确认 */
        confirmPasswordEdit.addTextChangedListener(createTextWatcher(2));
    }

    /**
     * Builds the watcher for one field and records it in the matching watcher slot. An index
     * outside 0 to 2 still gets a watcher, but it is not recorded, so onDestroy could not remove
     * it.
     */
    private TextWatcher createTextWatcher(int index) {
        PasswordTextWatcher watcher = new PasswordTextWatcher(this, index);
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
        // Each field is checked for null before its watcher is removed, which covers a destroy
        // that happens before initViews has found the views.
        if (oldPasswordEdit != null) {
            oldPasswordEdit.removeTextChangedListener(watcher0);
        }
        if (newPasswordEdit != null) {
            newPasswordEdit.removeTextChangedListener(watcher1);
        }
        if (confirmPasswordEdit != null) {
            confirmPasswordEdit.removeTextChangedListener(watcher2);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // All three texts are read on every click, including checkbox clicks, because the checkbox
        // branch needs the new password's length.
        String tempOldPassword = oldPasswordEdit.getText().toString();
        String tempNewPassword = newPasswordEdit.getText().toString();
        String tempConfirmPassword = confirmPasswordEdit.getText().toString();

        switch (view.getId()) {
            case R.id.show_password_check:
                if (this.showPasswordCheck.isChecked()) {
                    newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Putting the selection at the text length keeps the cursor after the last
                    // character when the display mode changes, for example after 8 characters.
                    newPasswordEdit.setSelection(tempNewPassword.length());
                }
                else {
                    newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPasswordEdit.setSelection(tempNewPassword.length());
                }
                break;
            case R.id.alter_password_submit_btn:
                UserManager uam = UserManager.getInstance();
                // When no user is logged in, a submit click does nothing: no toast, no dialog, no
                // request.
                if (uam.isLogin()) {
                    AlterPasswordCallback resultCallback = new AlterPasswordCallback(this);
                    boolean isPass = true;
                    // Checks stop at the first failure: empty old password, empty new password,
                    // confirmation empty or different, then isValidPassword on the new one. For a
                    // new "abc1234" and a confirmation "abc1235", the mismatch dialog appears and
                    // the format check is never reached.
                    if (StringUtils.isEmpty(tempOldPassword)) {
                        ToastUtils.show("请输入原密码");
                        isPass = false;
                    }
                    else if (StringUtils.isEmpty(tempNewPassword)) {
                        ToastUtils.show("请输入新密码");
                        isPass = false;
                    }
                    else if (StringUtils.isEmpty(tempConfirmPassword) || !tempConfirmPassword.equals(tempNewPassword)) {
                        DialogUtils.showDialog(null, getString(R.string.new_password_format_check_error), new String[] { "确定" },
                                null, true, true, null);
                        isPass = false;
                    }
                    else if (!StringUtils.isValidPassword(tempNewPassword)) {
                        DialogUtils.showDialog(null, getString(R.string.new_password_null_check_error), new String[] { "知道了" },
                                null, true, true, null);
                        isPass = false;
                    }

                    // Only when every check passed: a cancelable loading dialog, then a request
                    // carrying uid, oldPassword and newPassword, sent with the application context
                    // instead of the activity.
                    if (isPass) {
                        showLoadingDialogCancelable(true);
                        int userId = UserManager.getInstance().getCurUser().getId();
                        ApiRequest request = new ApiRequest(ApiUrls.modifyPasswordApi);
                        request.putInt("uid", userId);
                        request.putString("oldPassword", tempOldPassword);
                        request.putString("newPassword", tempNewPassword);
                        HttpRequestManager.sendRequestFull(IchangApplication.getInstance().getApplicationContext(), request, null, null, resultCallback);
                    }
                }
                break;
        }
    }
}
