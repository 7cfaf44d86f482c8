/*
 * Limits the description length and updates the counter after each edit. Only afterTextChanged
 * does any work. It reads the selection, trims characters before the cursor until
 * ViewUtils.getTextLength is within maxLength, and then shows half the length over half of
 * maxLength.
 */
package com.iflytek.ichang.activity.user;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.ichang.utils.ViewUtils;

final class DescEditTextWatcher implements TextWatcher {
    final PersonDescEditActivity activity;

    DescEditTextWatcher(PersonDescEditActivity personDescEditActivity) {
        this.activity = personDescEditActivity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        //Compute words number
        this.activity.minLength = this.activity.contentEdit.getSelectionStart();
        this.activity.inputLength = this.activity.contentEdit.getSelectionEnd();
        // Each pass deletes the one character just before the cursor and moves both stored
        // selection ends back by one. For example, with maxLength 100, a length of 102 and the
        // cursor at 50, the characters at 49 and then at 48 are removed, and the cursor ends at
        // 48.
        while (ViewUtils.getTextLength(s) > this.activity.maxLength) {
            PersonDescEditActivity personDescEditActivity = this.activity;
            int i = personDescEditActivity.minLength;
            personDescEditActivity.minLength = i - 1;
            int min = i - 1;
            PersonDescEditActivity personDescEditActivity2 = this.activity;
            i = personDescEditActivity2.inputLength;
            personDescEditActivity2.inputLength = i - 1;
            s.delete(min, i);
        }
        this.activity.contentEdit.setSelection(this.activity.minLength);
        // The counter halves both numbers and rounds the length half-up. A length of 37 with
        // maxLength 100 shows "19/50".
        int a = Math.round(((float) ViewUtils.getTextLength(s)) / 2.0f);
        this.activity.countText.setText(String.format("%d/%d", new Object[]{Integer.valueOf(a), Integer.valueOf(this.activity.maxLength / 2)}));
    }
}
