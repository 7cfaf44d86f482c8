package com.iflytek.ichang.views.dialog;

import android.content.Context;

import com.iflytek.ihou.chang.R;

/**
 * Dialog in the app's own frame, for content the caller sets.
 */
public class CustomDialog extends BaseDialog {

    public CustomDialog(Context context) {
        super(context, R.style.dialog_custom_style);
    }
}
