package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ihou.chang.app.R;

/**
 * An upload in progress at the top of the recent dynamics list: the work's name and progress, and a
 * cancel button whose tag is the task's upload id. initObj takes the context and the cancel listener.
 */
public class DynamicUploadItem implements AdapterItem {

    private View.OnClickListener cancelListener;
    private TextView nameView;
    private ProgressBar progressBar;
    private TextView progressView;
    private View cancelView;

    @Override
    public void initObj(Object... args) {
        cancelListener = (View.OnClickListener) args[1];
    }

    @Override
    public int layoutId() {
        return R.layout.recent_dynamic_upload_item;
    }

    @Override
    public void inflateUI(View view) {
        nameView = (TextView) view.findViewById(R.id.upload_name);
        progressBar = (ProgressBar) view.findViewById(R.id.upload_progress);
        progressView = (TextView) view.findViewById(R.id.upload_progress_text);
        cancelView = view.findViewById(R.id.upload_cancel);
        cancelView.setOnClickListener(cancelListener);
    }

    @Override
    public void refreshItem(Object item, int position, int count) {
        UploadTask task = (UploadTask) item;
        nameView.setText(task.worksName);
        progressBar.setProgress(task.progress);
        progressView.setText(task.progress + "%");
        cancelView.setTag(task.uploadId);
    }
}
