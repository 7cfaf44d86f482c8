package com.iflytek.ichang.activity.setting;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

/** "Show password" switch of the bind page. */
final class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    final BindAccountActivity activity;

    PasswordToggleListener(BindAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.passwordInput.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        activity.passwordInput.setSelection(activity.passwordInput.getText().length());
    }
}
