/*
 * Click handler that empties the description edit box of PersonDescEditActivity by setting its
 * text to "".
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

final class DescEditClearListener implements View.OnClickListener {
    final PersonDescEditActivity activity;

    DescEditClearListener(PersonDescEditActivity personDescEditActivity) {
        this.activity = personDescEditActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.contentEdit.setText("");
    }
}
