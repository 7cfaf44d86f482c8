/*
 * Shows a centered, untitled dialog with a progress bar and a percent label, both looked up once
 * in the constructor. setProgress posts a ProgressUpdater to the bar, so callers on any thread get
 * the bar and label changed on the UI thread. setMaxProgress fixes the scale at 100. The cancel
 * listener is kept in a field as well as handed to the base dialog, so onBackPressed can call it
 * itself while the dialog is still showing.
 */
package com.iflytek.ichang.views.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.ihou.chang.R;

/**
 * 下载进度对话框
 */
public final class DownloadProgressDialog extends BaseDialog {

    /**
     * 进度文字视图
     */
    TextView percentText;
    /**
     * 进度条视图
     */
    ProgressBar progressBar;

    /**
     * 创建下载进度对话框
     *
     * @param context 应用程序上下文
     */
    public DownloadProgressDialog(Context context) {
        super(context, R.style.dialog_no_title);
        setContentView(R.layout.dialog_progress_loadding);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);

        percentText = (TextView) findViewById(R.id.percent_text);
        progressBar = (ProgressBar) findViewById(R.id.progress);
    }

    /**
     * 设置进度值
     *
     * @param value 进度值
     */
    public void setProgress(int value) {
        if (progressBar != null) {
            // The updater reads progressBar and percentText from this dialog when it runs, not
            // when it is posted.
            progressBar.post(new ProgressUpdater(this, value));
        }
    }

    /**
     * 设置进度条最大值
     */
    public void setMaxProgress() {
        if (progressBar != null) {
            progressBar.setMax(100);
        }
    }

    /**
     * Kept here so onBackPressed can call the same listener the base dialog was given.
     */
    private DialogInterface.OnCancelListener cancelListener;

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        super.setOnCancelListener(cancelListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A cancelable dialog has just told its listener through cancel(); only a dialog still shown
        // tells it here.
        if (cancelListener != null && isShowing()) {
            cancelListener.onCancel(null);
        }
    }
}
