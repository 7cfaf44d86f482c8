package com.iflytek.ichang.views.dialog;

/**
 * Receives the text sent from a {@link CommentDialog}.
 */
public interface CommentDialogListener {

    void onSubmit(CharSequence text);
}
