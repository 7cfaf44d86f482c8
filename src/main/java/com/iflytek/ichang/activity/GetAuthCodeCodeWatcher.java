/*
 * Text watcher for one of the input fields on GetAuthCodeActivity, tied by an index to a row of
 * the activity's shared pendingFlags array. afterTextChanged records in that row's first flag
 * whether its field is non-empty and acts only when the flag flips. Emptying a field disables
 * submitButton, and filling one enables it once rows 0, 1 and 2 are all true. Only those three
 * rows take part in the enable check.
 */
package com.iflytek.ichang.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.ichang.utils.ViewUtils;

final class GetAuthCodeCodeWatcher implements TextWatcher {
    final GetAuthCodeActivity activity;
    private int currentIndex;
    /**
     * index picks this watcher's row in pendingFlags; currentIndex starts equal to it and is the
     * value afterTextChanged reads.
     */
    final int index;

    GetAuthCodeCodeWatcher(GetAuthCodeActivity getAuthCodeActivity, int index) {
        this.activity = getAuthCodeActivity;
        this.index = index;
        this.currentIndex = this.index;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // the submit button is enabled only while all three fields are filled
        if (ViewUtils.getLength(s) <= 0) {
            // Acting only on a flip means further typing in an already filled field, or deleting
            // from an empty one, changes nothing.
            if (this.activity.pendingFlags[this.currentIndex][0]) {
                this.activity.pendingFlags[this.currentIndex][0] = false;
                if (this.activity.submitButton.isEnabled()) {
                    this.activity.submitButton.setEnabled(false);
                }
            }
        } else if (!this.activity.pendingFlags[this.currentIndex][0]) {
            this.activity.pendingFlags[this.currentIndex][0] = true;
            // For example, with fields 0 and 1 filled, typing into field 2 sets its flag and
            // enables the button; clearing any field disables it again.
            if (this.activity.pendingFlags[0][0] && this.activity.pendingFlags[1][0] && this.activity.pendingFlags[2][0] && !this.activity.submitButton.isEnabled()) {
                this.activity.submitButton.setEnabled(true);
            }
        }
    }
}
