/*
 * Text watcher on the phone field that enables the next button only while the entered text has
 * length 11, as counted by ViewUtils.countLength, and disables it otherwise.
 */
package com.iflytek.ichang.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.ichang.utils.ViewUtils;

final class RegisterPhoneWatcher implements TextWatcher {
    final RegisterActivity activity;

    RegisterPhoneWatcher(RegisterActivity registeractivity1) {
        activity = registeractivity1;
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Only a length of exactly 11 enables the button. For example, 10 or 12 characters keep it
        // disabled.
        if (ViewUtils.countLength(editable) == 11L) {
            // setEnabled is called only when the state actually changes.
            if (!activity.nextButton.isEnabled()) {
                activity.nextButton.setEnabled(true);
            }
        } else if (activity.nextButton.isEnabled()) {
            activity.nextButton.setEnabled(false);
        }
    }
}
