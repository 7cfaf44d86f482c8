package com.iflytek.ichang.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the weighted character count of {@link ReportSubmitActivity} in step with the text.
 */
final class ReportSubmitWatcher implements TextWatcher {
    final ReportSubmitActivity activity;

    ReportSubmitWatcher(ReportSubmitActivity activity) {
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
        activity.updateCount();
    }
}
