package com.iflytek.ichang.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

/** EditText helpers. */
public final class EditTextUtils {
    private EditTextUtils() {
    }

    /** Sets the hint in a smaller type (13sp) than the text. */
    public static void setHint(EditText edit, String hint) {
        SpannableString span = new SpannableString(hint);
        span.setSpan(new AbsoluteSizeSpan(13, true), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        edit.setHint(span);
    }
}
