package com.iflytek.ichang.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ihou.chang.R;

/**
 * Shows the app's message, choice, input and waiting dialogs on the top activity. Buttons report
 * their position to a {@link DialogButtonListener} with the caller's tag. The several names callers
 * use for the same dialog (showDialog, show, showChoiceDialog, showConfirmDialog, ...) all hand on
 * to one of the four builders below.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    private static Activity host() {
        return ActivityStack.getInstance().peekTop();
    }

    /**
     * Message dialog with one button per text; a tap dismisses it and reports the button's position.
     *
     * @param cancelable   back key cancels (reported as onCancelDialog)
     * @param outsideCancel a touch outside cancels too (only when cancelable)
     */
    public static Dialog showDialog(String title, String message, String[] buttons,
                                    final DialogButtonListener listener, boolean cancelable,
                                    boolean outsideCancel, final Object tag) {
        final Dialog dialog = buildDialog(R.layout.dialog_alert_common_layout, title, cancelable, outsideCancel);
        TextView content = (TextView) dialog.findViewById(R.id.dialog_content);
        content.setText(message);
        addButtons(dialog, buttons, new ButtonAction() {
            @Override
            public void onButton(int index) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onButtonClicked(dialog, index, tag);
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancelDialog(dialog, tag);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    public static Dialog show(String title, String message, String[] buttons, DialogButtonListener listener,
                              boolean cancelable, boolean outsideCancel, Object tag) {
        return showDialog(title, message, buttons, listener, cancelable, outsideCancel, tag);
    }

    public static Dialog showChoiceDialog(String title, String message, String[] buttons, DialogButtonListener listener,
                                          boolean cancelable, boolean outsideCancel, Object tag) {
        return showDialog(title, message, buttons, listener, cancelable, outsideCancel, tag);
    }

    public static Dialog showConfirmDialog(String title, String message, String[] buttons, DialogButtonListener listener,
                                           boolean cancelable, boolean outsideCancel, Object tag) {
        return showDialog(title, message, buttons, listener, cancelable, outsideCancel, tag);
    }

    public static Dialog showButtonDialog(String title, String message, String[] buttons, DialogButtonListener listener,
                                          boolean cancelable, boolean outsideCancel, Object tag) {
        return showDialog(title, message, buttons, listener, cancelable, outsideCancel, tag);
    }

    public static Dialog a(String title, String message, String[] buttons, DialogButtonListener listener,
                           boolean cancelable, boolean outsideCancel, Object tag) {
        return showDialog(title, message, buttons, listener, cancelable, outsideCancel, tag);
    }

    public static Dialog createDialog(String title, String message, String[] buttons, DialogButtonListener listener,
                                      boolean cancelable, boolean outsideCancel, Object tag) {
        return showDialog(title, message, buttons, listener, cancelable, outsideCancel, tag);
    }

    /** Message dialog whose outside touches do not cancel it. */
    public static Dialog createMessageDialog(String title, String message, String[] buttons, DialogButtonListener listener,
                                             boolean cancelable, Object tag) {
        return showDialog(title, message, buttons, listener, cancelable, false, tag);
    }

    /**
     * Message dialog with a check box under the text; reports the box's changes, the chosen
     * position, or the cancel.
     */
    public static Dialog showChoiceDialog(String title, String message, String[] buttons,
                                          final DialogChoiceListener listener) {
        final Dialog dialog = buildDialog(R.layout.dialog_alert_with_notice, title, true, true);
        ((TextView) dialog.findViewById(R.id.dialog_content)).setText(message);
        CheckBox check = (CheckBox) dialog.findViewById(R.id.dialog_check);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckChanged(isChecked);
            }
        });
        addButtons(dialog, buttons, new ButtonAction() {
            @Override
            public void onButton(int index) {
                dialog.dismiss();
                listener.onChoice(index);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancel();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Input dialog: the typed text is the tag of the button report. The first button closes the
     * dialog; on the others the listener closes it once it accepts the text.
     */
    public static Dialog showInputDialog(String title, String hint, String[] buttons,
                                         final DialogButtonListener listener) {
        final Dialog dialog = buildDialog(R.layout.dialog_edit_common_layout, title, true, false);
        final EditText input = (EditText) dialog.findViewById(R.id.dialog_input);
        input.setHint(hint);
        addButtons(dialog, buttons, new ButtonAction() {
            @Override
            public void onButton(int index) {
                if (index == 0) {
                    dialog.dismiss();
                }
                listener.onButtonClicked(dialog, index, input.getText().toString().trim());
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancelDialog(dialog, null);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Waiting dialog with a message; its cancel is reported to the listener with the tag.
     */
    public static Dialog showMessageDialog(String message, DialogButtonListener listener, boolean cancelable, Object tag) {
        LoadingDialog dialog = new LoadingDialog(host());
        dialog.setTexts(null, message);
        dialog.setButtonListener(listener, tag);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static Dialog showLoadingDialog(String message, DialogButtonListener listener, boolean cancelable, Object tag) {
        return showMessageDialog(message, listener, cancelable, tag);
    }

    public static Dialog showProgressDialog(String message, DialogButtonListener listener, boolean cancelable, Object tag) {
        return showMessageDialog(message, listener, cancelable, tag);
    }

    public static Dialog createLoadingDialog(String message, DialogButtonListener listener, boolean cancelable, Object tag) {
        return showMessageDialog(message, listener, cancelable, tag);
    }

    public static Dialog createWaitingDialog(String message, DialogButtonListener listener, boolean cancelable, Object tag) {
        return showMessageDialog(message, listener, cancelable, tag);
    }

    public static Dialog createDialog(String message, DialogButtonListener listener, boolean cancelable, Object tag) {
        return showMessageDialog(message, listener, cancelable, tag);
    }

    /**
     * Waiting dialog with a title and a message, for progress and tips.
     */
    public static Dialog showLoadingDialog(String title, String message, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(host());
        dialog.setTexts(title, message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static Dialog showProgressDialog(String title, String message, boolean cancelable) {
        return showLoadingDialog(title, message, cancelable);
    }

    public static Dialog showLoading(String title, String message, boolean cancelable) {
        return showLoadingDialog(title, message, cancelable);
    }

    public static Dialog createLoadingDialog(String title, String message, boolean cancelable) {
        return showLoadingDialog(title, message, cancelable);
    }

    /** What a button of a built dialog does. */
    interface ButtonAction {
        void onButton(int index);
    }

    private static Dialog buildDialog(int layout, String title, boolean cancelable, boolean outsideCancel) {
        Dialog dialog = new BaseDialog(host(), R.style.dialog_custom_style);
        dialog.setContentView(layout);
        TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        dialog.setCancelable(cancelable);
        // setCanceledOnTouchOutside(true) would make the dialog cancelable again.
        dialog.setCanceledOnTouchOutside(cancelable && outsideCancel);
        return dialog;
    }

    private static void addButtons(Dialog dialog, String[] buttons, final ButtonAction action) {
        LinearLayout bar = (LinearLayout) dialog.findViewById(R.id.dialog_buttons);
        Context context = dialog.getContext();
        for (int i = 0; i < buttons.length; i++) {
            final int index = i;
            Button button = new Button(context);
            button.setText(buttons[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onButton(index);
                }
            });
            bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
