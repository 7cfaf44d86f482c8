/*
 * Shows the image upload queue in a grid and keeps it current by listening to the upload manager
 * from onCreate until onDestroy. initViews copies the manager's task list once into uploadTasks,
 * which the grid adapter renders; after that the list changes only through onTaskRemoved, while
 * update and success callbacks just redraw. When a successful upload's stored response has status
 * 3, a message dialog is created the first time and shown again on later occurrences. The screen
 * closes itself once the last task is removed.
 */
package com.iflytek.ichang.activity.gallary;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.studio.ImageUploadTask;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.holder.ImageUploadHolder;
import com.iflytek.ichang.upload.UploadListener;
import com.iflytek.ichang.upload.image.ImageUploadManager;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片上传界面
 */
public class ImageSendActivity extends TitleBaseActivity implements UploadListener {

	List<ImageUploadTask> uploadTasks = new ArrayList<ImageUploadTask>();

	com.iflytek.ichang.adapter.ItemAdapter adapter;

	private GridView gridView;

	private Dialog dialog;

	public static void start(Context context) {
		Intent itent = new Intent(context, ImageSendActivity.class);
		context.startActivity(itent);
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_image_send;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageUploadManager.getInstance().addListener(this);
	}

	@Override
	protected final void initViews() {
		gridView = (GridView) this.findViewById(R.id.image_send_gridview);
		gridView.setSelector(getResources().getDrawable(R.drawable.image_item_selector));
		// A snapshot: tasks the manager adds later are not appended here, only removals are
		// mirrored.
		uploadTasks.addAll(ImageUploadManager.getInstance().getTasks());

		adapter = new com.iflytek.ichang.adapter.ItemAdapter(this, uploadTasks);
		adapter.registerItem(ImageUploadHolder.class);
		gridView.setAdapter(adapter);
	}

	@Override
	protected final void initData() {
		setTitleText("正在上传");
	}

	@Override
	protected final void initListeners() {

		gridView.setOnItemClickListener(new UploadItemClickListener(this));
	}

	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();
		// Unregistering stops the manager from calling into a destroyed screen and from keeping a
		// reference to it.
		ImageUploadManager.getInstance().removeListener(this);
	}

	@Override
	public final void onUploadUpdate(String paramString) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onUploadProgress(String paramString, int paramInt, long paramLong) {

	}

	@Override
	public final void onUploadSuccess(String paramString) {
		adapter.notifyDataSetChanged();
		// The task is reloaded from the database by id so its saved responseBody can be inspected.
		ImageUploadTask task = DatabaseUtils.INSTANCE.findById(ImageUploadTask.class, paramString);
		if (task != null && task.responseBody != null) {
			JSONObject json = JSONObject.parseObject(task.responseBody);
			if (json.containsKey("status")) {
				if (json.getIntValue("status") == 3) {
					if (dialog != null) {
						dialog.show();
					} else {
						dialog = DialogUtils.createMessageDialog(null, getResources().getString(R.string.sex_age_auth_filed), new String[] { "知道了" }, new DialogButtonListener(this), false, null);
					}
				}
			}
		}
	}

	@Override
	public final void onUploadError(String paramString) {
	}

	@Override
	public final void onTaskRemoved(UploadTask task) {
		uploadTasks.remove(task);
		adapter.notifyDataSetChanged();
		// Skips finishing when the activity is already closing, for example when the last removal
		// arrives during teardown.
		if(!this.isFinishing()){
			if(uploadTasks.size() == 0){
				finish();
			}
			
		}
	}

}
