/*
 * Text watcher on FindPasswordActivity's phone field that keeps nextButton enabled while the text
 * length is 11 and disabled otherwise. Only afterTextChanged does any work.
 */
package com.iflytek.ichang.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.ichang.utils.ViewUtils;

final class FindPasswordPhoneWatcher implements TextWatcher {
    final FindPasswordActivity activity;

    FindPasswordPhoneWatcher(FindPasswordActivity findPasswordActivity) {
        this.activity = findPasswordActivity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // enable the button only for an 11-digit phone number
        if (ViewUtils.getLength(s) == 11) {
            // setEnabled is called only when the state changes. For example, deleting one of 11
            // digits gives length 10 and disables the button, and typing it again enables it.
            if (!this.activity.nextButton.isEnabled()) {
                this.activity.nextButton.setEnabled(true);
            }
        } else if (this.activity.nextButton.isEnabled()) {
            this.activity.nextButton.setEnabled(false);
        }
    }
}
