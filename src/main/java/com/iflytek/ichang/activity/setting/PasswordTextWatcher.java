package com.iflytek.ichang.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;

/** Marks its field (old, new, confirmed password) filled; submit is enabled when all three are. */
final class PasswordTextWatcher implements TextWatcher {
    final AlterPasswordActivity activity;
    final int index;

    PasswordTextWatcher(AlterPasswordActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.flags[index][0] = s.length() > 0;
        activity.submitButton.setEnabled(activity.flags[0][0] && activity.flags[1][0] && activity.flags[2][0]);
    }
}
