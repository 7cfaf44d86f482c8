package com.iflytek.ichang.views.dialog;

/**
 * Receives a choice dialog's button position, its check box changes and its cancel.
 */
public interface DialogChoiceListener {

    void onChoice(int position);

    void onCheckChanged(boolean checked);

    void onCancel();
}
