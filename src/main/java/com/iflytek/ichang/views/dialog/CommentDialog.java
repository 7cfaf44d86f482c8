package com.iflytek.ichang.views.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.R;

/**
 * Input bar at the bottom of the screen for a comment or a reply; sending hands the text to the
 * listener and closes the bar. A new comment is refused within {@link #MIN_INTERVAL} of the last
 * one posted.
 */
public final class CommentDialog extends BaseDialog implements View.OnClickListener {

    /** Shortest time between two posted comments. */
    static final long MIN_INTERVAL = 10000L;

    private static long lastCommentTime;

    private final CommentDialogListener listener;
    private final EditText input;

    public CommentDialog(Context context, CommentDialogListener listener) {
        super(context, R.style.dialog_custom_style);
        this.listener = listener;
        setContentView(R.layout.dialog_comment);
        input = (EditText) findViewById(R.id.comment_input);
        findViewById(R.id.comment_send).setOnClickListener(this);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /** Records when a comment was last posted. */
    public static void setLastCommentTime(long time) {
        lastCommentTime = time;
    }

    @Override
    public void show() {
        input.setHint(null);
        super.show();
    }

    /**
     * Opens the bar for a reply, the hint naming who is answered.
     *
     * @param target what is answered; the caller keeps it for the post
     */
    public void showReply(Object target, String hint) {
        super.show();
        input.setHint(hint);
    }

    @Override
    public void onClick(View v) {
        String text = input.getText().toString().trim();
        if (text.length() == 0) {
            ToastUtils.show("请输入评论内容");
        } else if (System.currentTimeMillis() - lastCommentTime < MIN_INTERVAL) {
            ToastUtils.show("评论太频繁，请稍后再试");
        } else {
            input.setText("");
            dismiss();
            listener.onSubmit(text);
        }
    }
}
