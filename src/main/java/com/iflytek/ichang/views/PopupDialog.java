package com.iflytek.ichang.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * A dialog that pops up at the bottom of the screen with the given content.
 */
public class PopupDialog extends Dialog {

    public PopupDialog(Context context, View content) {
        super(context);
        setContentView(content);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
