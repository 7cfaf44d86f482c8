package com.iflytek.ichang.activity.gallary;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.studio.ImageUploadTask;
import com.iflytek.ichang.upload.image.ImageUploadManager;
import com.iflytek.ichang.utils.ToastUtils;

import java.util.Collections;

/** A picture whose upload failed (status 3) is uploaded again when tapped. */
final class UploadItemClickListener implements AdapterView.OnItemClickListener {
    final ImageSendActivity activity;

    UploadItemClickListener(ImageSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageUploadTask task = activity.uploadTasks.get(position);
        if (task.status == 3) {
            ImageUploadManager.getInstance().uploadImages(Collections.singletonList(task.path));
            activity.uploadTasks.clear();
            activity.uploadTasks.addAll(ImageUploadManager.getInstance().getTasks());
            activity.adapter.notifyDataSetChanged();
            ToastUtils.show("正在重新上传");
        }
    }
}
