/*
 * Shows an ImageUploadTask row: a local thumbnail loaded from the task's path, and a status label
 * chosen from the task's numeric status, with a retry icon added only for status 3.
 */
package com.iflytek.ichang.items;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.studio.ImageUploadTask;
import com.iflytek.ichang.utils.ScaleDownProcessor;

/**
 * 图片上传任务Item
 * 
 */
public class UploadTaskItem implements AdapterItem {

	private ImageView thumbView;
	private TextView statusView;

	/**
	 * Public and reassigned on every refreshItem, so it holds the task bound most recently to this
	 * row.
	 */
	public ImageUploadTask uploadTask;
	/**
	 * Uses the default avatar for the loading, empty and failed states. It caches in memory and on
	 * disk, scales the image down with a 200 by 200 ScaleDownProcessor, and decodes in RGB_565
	 * with IN_SAMPLE_INT scaling.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.chorus_default_avatar).showImageForEmptyUri(R.drawable.chorus_default_avatar)
			.showImageOnFail(R.drawable.chorus_default_avatar).cacheInMemory(true).cacheOnDisk(true).preProcessor(new ScaleDownProcessor(200, 200)).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	/*
	 * (non-Javadoc)
	 * @see com.iflytek.ichang.adapter.AdapterItem#initObj(java.lang.Object[])
	 */
	@Override
	public void initObj(Object... objs) {
	}

	@Override
	public int layoutId() {
		return R.layout.upload_task_item;
	}

	@Override
	public void inflateUI(View convertView) {
		thumbView = (ImageView) convertView.findViewById(R.id.thumb_view);
		statusView = (TextView) convertView.findViewById(R.id.status_view);
	}

	@Override
	public void refreshItem(Object aItem, int aPosition, int aPageType) {
		uploadTask = (ImageUploadTask) aItem;
		ImageLoader.getInstance().displayImage("file://" + uploadTask.path, thumbView, displayOptions);
		// Clears the left drawable first, so a recycled row loses an earlier retry icon; only
		// status 3 adds it back.
		statusView.setCompoundDrawables(null, null, null, null);
		// Only statuses 0, 1 and 3 set a label; any other value keeps the text from the previous
		// binding.
		if (uploadTask.status == 0) {
			statusView.setText("等待上传");
		} else if (uploadTask.status == 1) {
			statusView.setText("正在上传");
		} else if (uploadTask.status == 3) {
			Drawable retryDrawable = statusView.getResources().getDrawable(R.drawable.upload_retry);
			// setCompoundDrawables draws nothing without bounds, so the icon gets its intrinsic
			// size.
			retryDrawable.setBounds(0, 0, retryDrawable.getIntrinsicWidth(), retryDrawable.getIntrinsicHeight());
			statusView.setCompoundDrawables(retryDrawable, null, null, null);
			statusView.setText("上传失败");
		}
	}
}
