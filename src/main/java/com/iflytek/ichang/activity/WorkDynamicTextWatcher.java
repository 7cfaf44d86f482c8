/*
 * Text watcher that keeps the input within a counted length of 280. It deletes characters just
 * before the cursor until the text fits, restores the cursor, and then refreshes the activity's
 * counter.
 */
package com.iflytek.ichang.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.ichang.utils.ViewUtils;

final class WorkDynamicTextWatcher implements TextWatcher {
    final RecommendWorkDynamicActivity activity;

    WorkDynamicTextWatcher(RecommendWorkDynamicActivity recommendworkdynamicactivity) {
        activity = recommendworkdynamicactivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int i = activity.editText.getSelectionStart();
        int j = activity.editText.getSelectionEnd();
        // The watcher detaches itself so that its own deletions do not call afterTextChanged
        // again; it reattaches after the loop.
        activity.editText.removeTextChangedListener(this);
        // trim characters before the cursor until the text fits the 280 limit
        for (; ViewUtils.countLength(editable.toString()) > 280L; j--) {
            // Deletes the range [i-1, j), which is the selection plus the character before it. For
            // example, with the cursor at 285 and i == j, five passes remove characters 280 to
            // 284.
            editable.delete(i - 1, j);
            i--;
        }

        // The cursor is placed where the trimming stopped.
        activity.editText.setSelection(i);
        activity.editText.addTextChangedListener(this);
        // The counter is updated with the final text, after any trimming.
        activity.updateCount(activity.editText.getText().toString());
    }
}
