/*
 * Renders a saved work in the works list and forwards its publish and retry taps. initObj puts the
 * row in one of two modes. A VarargsCallback gives normal mode, where clicks are dispatched and
 * UploadManager's task for the work chooses between the progress, retry and publish controls. A
 * Set gives multi-select mode, where a checkbox shows whether the work is in the set and upload
 * state is not consulted. In both modes refreshItem fills the name, the publish label, the size
 * and author line, and the chorus badge.
 */
package com.iflytek.ichang.items;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.VarargsCallback;

import java.io.File;
import java.util.Set;

/**
 * 作品列表Item
 * 
 */
public class WorksListItem implements View.OnClickListener, AdapterItem {

	// 作品简介
	private TextView titleView;
	private TextView infoView;
	private TextView statusView;
	// 合唱标识
	private ImageView chorusIcon;
	// 发布按钮
	private Button publishButton;
	// 重试按钮
	private Button retryButton;
	private ProgressBar progressBar;
	private Drawable iconDrawable;

	private ImageView checkBox;

	/**
	 * Non-null means multi-select mode; refreshItem tests it twice to skip the publish icon and
	 * upload-state logic.
	 */
	private Set<Object> selectedSet = null;

	private Works works;
	private UploadTask uploadTask;
	/**
	 * Called as dispatch(false, works) for publish and dispatch(true, works) for retry.
	 */
	private VarargsCallback callback;

	/*
	 * (non-Javadoc)
	 * @see com.iflytek.ichang.adapter.AdapterItem#initObj(java.lang.Object[])
	 */
	@Override
	public void initObj(Object... objs) {
		// Needs at least one argument. The first one decides the mode, and an object of neither
		// type leaves both fields null.
		if (objs[0] instanceof VarargsCallback) {
			callback = (VarargsCallback) objs[0];
		} else if (objs[0] instanceof Set<?>) {
			selectedSet = (Set<Object>) objs[0];
		}
	}

	@Override
	public int layoutId() {
		return R.layout.works_item;
	}

	@Override
	public void inflateUI(View convertView) {
		checkBox = (ImageView) convertView.findViewById(R.id.delete_rb);

		titleView = (TextView) convertView.findViewById(R.id.work_name);
		chorusIcon = (ImageView) convertView.findViewById(R.id.chorus_icon);
		infoView = (TextView) convertView.findViewById(R.id.info);
		publishButton = (Button) convertView.findViewById(R.id.publish_btn);
		progressBar = (ProgressBar) convertView.findViewById(R.id.upload_progress);
		statusView = (TextView) convertView.findViewById(R.id.upload_status);
		retryButton = (Button) convertView.findViewById(R.id.upload_retry_btn);

		publishButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);

		// Fetched once per inflation and given its minimum size as bounds, which
		// setCompoundDrawables needs in order to draw it.
		iconDrawable = convertView.getResources().getDrawable(R.drawable.publish_click);
		iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
	}

	@Override
	public void refreshItem(Object item, int position, int pageType) {
		works = (Works) item;

		titleView.setText(works.workName);

		// 发布状态
		if (works.isUpload == 0) {
			publishButton.setText("发布");
		} else {
			publishButton.setText("已发布");
		}
		// The info line is the formatted file size, followed by "-" and the author when
		// formatAuthor returns non-empty text. A null play path counts as 0 bytes, and File.length
		// also gives 0 for a file that does not exist.
		String author = ViewUtils.formatAuthor(works.author);
		if (StringUtils.isNotEmpty(author)) {
			if (works.getWorkPlayPath() == null) {
				infoView.setText(FileUtils.formatFileSize(0L) + "-" + author);
			} else {
				File file = new File(works.getWorkPlayPath());
				infoView.setText(FileUtils.formatFileSize(file.length()) + "-" + author);
			}
		} else {
			if (works.getWorkPlayPath() == null) {
				infoView.setText(FileUtils.formatFileSize(0L));
			} else {
				File file = new File(works.getWorkPlayPath());
				infoView.setText(FileUtils.formatFileSize(file.length()));
			}
		}

		// Multi-select hides the publish button, and the checkbox selection reflects whether the
		// set contains this Works.
		if (selectedSet != null) {
			// 多选模式
			publishButton.setVisibility(View.GONE);
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setSelected(selectedSet.contains(works));
		} else {
			// In normal mode, published works get the publish icon left of the info text with 4dp
			// padding; unpublished works have it cleared.
			if (works.isUpload == 0) {
				infoView.setCompoundDrawables(null, null, null, null);
				infoView.setCompoundDrawablePadding(0);
			} else {
				infoView.setCompoundDrawables(iconDrawable, null, null, null);
				infoView.setCompoundDrawablePadding(ViewUtils.dpToPx(4.0F));
			}
		}

		// 显示合唱图标
		if ("chorus_song".equals(works.opusType) || "chorus".equals(works.opusType)) {
			chorusIcon.setVisibility(View.VISIBLE);
		} else {
			chorusIcon.setVisibility(View.GONE);
		}

		if (selectedSet == null) {
			// 检查作品是否在上传中
			uploadTask = UploadManager.getInstance().getUploadTask(works.workId);
			// A task with status 3 is handled like having no task, so the publish button returns.
			// Status 4 shows only the retry button and resets the bar. Any other status shows the
			// progress bar and percentage.
			if (uploadTask != null && uploadTask.status != 3) {
				if (uploadTask.status != 4) {
					retryButton.setVisibility(View.GONE);
					publishButton.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					statusView.setVisibility(View.VISIBLE);
					// For example, progress 42 shows "42%" and moves the bar to 42.
					statusView.setText(uploadTask.progress + "%");
					progressBar.setProgress(uploadTask.progress);
				} else {
					progressBar.setVisibility(View.GONE);
					progressBar.setProgress(0);
					statusView.setVisibility(View.GONE);
					publishButton.setVisibility(View.GONE);
					retryButton.setVisibility(View.VISIBLE);
				}
			} else {
				progressBar.setVisibility(View.GONE);
				statusView.setVisibility(View.GONE);
				retryButton.setVisibility(View.GONE);
				publishButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (publishButton == v) {
			// Only unpublished works dispatch; a tap on a button labelled "已发布" does nothing.
			if (works.isUpload == 0) {
				callback.dispatch(false, works);
			}
		} else if (retryButton == v) {
			// Retry always dispatches with true, whatever the work's publish state.
			callback.dispatch(true, works);
		}
	}
}
