package com.iflytek.ichang.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.studio.ImageUploadTask;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

/**
 * A cell of the photo upload grid: the local picture and its upload progress.
 */
public class ImageUploadHolder implements AdapterItem {

    private ImageView imageView;
    private TextView progressView;
    private DisplayImageOptions imageOptions;

    @Override
    public void initObj(Object... args) {
        imageOptions = ViewUtils.createDisplayOptions(R.drawable.album_page_cover);
    }

    @Override
    public int layoutId() {
        return R.layout.item_image_upload;
    }

    @Override
    public void inflateUI(View view) {
        imageView = (ImageView) view.findViewById(R.id.upload_image);
        progressView = (TextView) view.findViewById(R.id.upload_progress_text);
    }

    @Override
    public void refreshItem(Object item, int position, int count) {
        ImageUploadTask task = (ImageUploadTask) item;
        ImageLoader.getInstance().displayImage("file://" + task.path, imageView, imageOptions);
        progressView.setText(task.progress + "%");
    }
}
