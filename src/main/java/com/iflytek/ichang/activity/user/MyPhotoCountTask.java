/*
 * Counts pending image upload tasks for the activity's user in the background. If any exist it
 * shows the upload button and a count label; otherwise it hides both.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.studio.ImageUploadTask;
import com.iflytek.ichang.upload.image.ImageUploadManager;

import java.util.List;

/**
 * 查看照片的数量的任务
 */
final class MyPhotoCountTask extends IChangAsyncTask {

    final MyPhotoActivity activity;
    MyPhotoCountTask(MyPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // init runs before getTasks on every execution.
        ImageUploadManager.init();
        List<ImageUploadTask> list = ImageUploadManager.getTasks(activity.userId);
        // A null list counts as 0, and the int is boxed, so onPostExecute receives an Integer.
        return list == null ? 0 : list.size();
    }

    @Override
    protected void onPostExecute(Object o) {
        Integer count = (Integer) o;
        if (count > 0) {
            activity.uploadButton.setVisibility(View.VISIBLE);
            activity.tipText.setVisibility(View.VISIBLE);
            // Concatenation turns the count into text; for example, 3 becomes "3".
            activity.tipText.setText(""+count);

        } else {
            activity.uploadButton.setVisibility(View.GONE);
            activity.tipText.setVisibility(View.GONE);
        }
    }
}
