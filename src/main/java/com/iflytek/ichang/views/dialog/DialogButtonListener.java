package com.iflytek.ichang.views.dialog;

import android.app.Dialog;

/**
 * Receives the button taps and the cancel of a dialog made by {@link DialogUtils}; the index is the
 * button's position in the array given to the dialog, the tag is the object given with it.
 */
public interface DialogButtonListener {

    void onButtonClicked(Dialog dialog, int index, Object tag);

    void onCancelDialog(Dialog dialog, Object tag);
}
