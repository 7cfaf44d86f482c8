package com.iflytek.ichang.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.ichang.utils.StringUtils;

/** Enables "submit" once a valid phone number is typed. */
final class BoundAccountTextWatcher implements TextWatcher {
    final BoundAccountCheckActivity activity;

    BoundAccountTextWatcher(BoundAccountCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.submitButton.setEnabled(StringUtils.isPhoneNumber(s.toString()));
    }
}
