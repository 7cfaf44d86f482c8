package com.iflytek.ichang.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the "characters left" counter of the feedback text up to date. */
final class FeedbackTextWatcher implements TextWatcher {
    final SuggestionFeedbackActivity activity;

    FeedbackTextWatcher(SuggestionFeedbackActivity activity) {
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
        activity.updateWordCount();
    }
}
