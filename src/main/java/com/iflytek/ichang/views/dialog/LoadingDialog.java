package com.iflytek.ichang.views.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ihou.chang.R;

/**
 * Waiting dialog: a title, a message, an optional percent and rotating tips. Cancelling it (back
 * key when cancelable) calls the confirm callback and the button listener's cancel.
 */
public class LoadingDialog extends BaseDialog implements DialogInterface.OnCancelListener {

    /** Time each tip stays on screen. */
    private static final long TIP_INTERVAL = 3000L;

    final TextView titleView;
    final TextView messageView;
    final TextView progressView;
    private String[] tips;
    private int tipIndex;
    private ConfirmListener confirmListener;
    private DialogButtonListener buttonListener;
    private Object tag;

    private final Runnable nextTip = new Runnable() {
        @Override
        public void run() {
            if (tips != null && tips.length > 0 && isShowing()) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(tips[tipIndex % tips.length]);
                tipIndex++;
                messageView.postDelayed(this, TIP_INTERVAL);
            }
        }
    };

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_custom_style);
        setContentView(R.layout.dialog_wait_common_layout);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_content);
        progressView = (TextView) findViewById(R.id.dialog_progress);
        progressView.setVisibility(View.GONE);
        setOnCancelListener(this);
    }

    /** Sets the title and message; a null or empty text hides its line. */
    public final void setTexts(String title, String message) {
        setLine(titleView, title);
        setLine(messageView, message);
    }

    private static void setLine(TextView view, String text) {
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    /** Shows the percent done. */
    public final void setProgress(int percent) {
        progressView.setVisibility(View.VISIBLE);
        progressView.setText(percent + "%");
    }

    /** Tips shown one after another in the message line while the dialog is up. */
    public final void setTips(String[] tips) {
        this.tips = tips;
        tipIndex = 0;
        messageView.removeCallbacks(nextTip);
        messageView.post(nextTip);
    }

    public final void setCallback(ConfirmListener listener) {
        confirmListener = listener;
    }

    public final void setOnCancelCallback(ConfirmListener listener) {
        confirmListener = listener;
    }

    public final void setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
    }

    /** Listener told of the cancel, with the tag given here. */
    public final void setButtonListener(DialogButtonListener listener, Object tag) {
        buttonListener = listener;
        this.tag = tag;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        messageView.removeCallbacks(nextTip);
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
        if (buttonListener != null) {
            buttonListener.onCancelDialog(this, tag);
        }
    }

    @Override
    public void dismiss() {
        messageView.removeCallbacks(nextTip);
        super.dismiss();
    }
}
