/*
 * Second photo picker, driven by a shared ImagePickBuilder that the caller registers and passes by
 * id. getLayoutResId resolves that builder from the intent, initViews closes the screen if none is
 * found, and initData queries the media store and hands the rows to PickBucketLoadListener.
 * Selection itself lives in the builder's selector: this screen registers a callback on it in
 * initListeners and removes the same cached instance in onDestroy, while setImageSelected enforces
 * the maximum and completeSelection enforces the minimum before returning RESULT_OK.
 */
package com.iflytek.ichang.activity.gallary;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.SelectedImageAdapter;
import com.iflytek.ichang.adapter.SelectedImageHolder;
import com.iflytek.ichang.utils.ImageInfo;
import com.iflytek.ichang.utils.ImagePickBuilder;
import com.iflytek.ichang.utils.ImagePickBuilderManager;
import com.iflytek.ichang.utils.ImageSelectCallback;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.HorizontalListView;
import com.iflytek.ichang.views.dialog.CropTipDialog;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PanoramicGalleryActivity2 extends TitleBaseActivity {

	ListView listView = null;
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日, yyyy年");
	TextView headerView = null;
	private BucketCursorLoader loader = null;
	ProgressDialog progressDialog = null;
	MediaScannerTask mediaScanner = null;
	Cursor cursor = null;
	/**
	 * 配置信息
	 */
	ImagePickBuilder pickConfig;
	Dialog dialog;
	private TextView countView = null;
	private HorizontalListView selectedList = null;
	private SelectedImageAdapter selectedAdapter = null;
	private SpannableStringBuilder summaryText = new SpannableStringBuilder();
	/**
	 * The list returned by the builder; the strip adapter and the count text both read it.
	 */
	public List<ImageInfo> selectedImages;
	private String bucketId;
	private ImageSelectCallback callback;
	private View.OnClickListener itemClickListener = new PickedImageClickListener(this);

	/**
	 * Keeps rows whose size is at least 20480 bytes. A reported size of 0 is replaced by the
	 * file's length, so a 30000-byte file listed with size 0 is kept and a 15000-byte one dropped.
	 * The date comes from datetaken in milliseconds, else the file's modification time, else time
	 * 0. The do-while reads the first row before checking, so the cursor must hold at least one
	 * row.
	 */
	static List<GalleryItem> buildImageList(PanoramicGalleryActivity2 activity, Cursor cursor) {
		List<GalleryItem> list = new ArrayList<GalleryItem>();
		cursor.moveToFirst();
		do {
			GalleryItem item = new GalleryItem();
			item.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
			long size = ViewUtils.parseLong(cursor.getString(cursor.getColumnIndex("_size")));
			// the media store may report 0, so fall back to the file length
			if (0L == size && item.path != null) {
				File file = new File(item.path);
				if (file.exists()) {
					size = file.length();
				}
			}
			if (0L != size && size >= 20480L) {
				String dateTaken = cursor.getString(cursor.getColumnIndexOrThrow("datetaken"));
				if (StringUtils.isEmpty(dateTaken)) {
					if (item.path != null) {
						File file = new File(item.path);
						if (file.exists()) {
							item.date = activity.dateFormat.format(new Date(file.lastModified()));
						}
					}
				} else {
					item.date = activity.dateFormat.format(new Date(Long.parseLong(dateTaken)));
				}
				if (StringUtils.isEmpty(item.date)) {
					item.date = activity.dateFormat.format(new Date(0L));
				}
				list.add(item);
			}
		} while (cursor.moveToNext());
		return list;
	}

	/**
	 * Below the builder's minimum, hides any showing dialog and toasts the minimum; example:
	 * minimum 3 with 2 selected shows 需要选3张照片哦~. Otherwise it finishes with RESULT_OK at once when
	 * there is no process task, or shows a loading dialog and runs the task in ProcessImageTask.
	 */
	static void completeSelection(PanoramicGalleryActivity2 activity) {
		if (activity.pickConfig.getSelectedCount() >= activity.pickConfig.getMinCount()) {
			Runnable runnable = activity.pickConfig.getProcessTask();
			if (runnable == null) {
				if (activity.dialog != null) {
					activity.dialog.dismiss();
				}
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				if (activity.dialog == null) {
					// The dialog is created once and shown again on later calls.
					activity.dialog = DialogUtils.createLoadingDialog("图片处理中...", null, false, null);
				} else {
					activity.dialog.show();
				}
				new ProcessImageTask(activity, runnable).execute(new Void[0]);
			}
		} else {
			if (activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.dismiss();
			}
			ToastUtils.showMessage("需要选" + activity.pickConfig.getMinCount() + "张照片哦~");
		}
	}

	/**
	 * Only the builder id crosses the intent; request code 102.
	 */
	public static void start(Activity ac, String bucketId, ImagePickBuilder pickConfig) {
		Intent intent = new Intent(ac, PanoramicGalleryActivity2.class);
		intent.putExtra("bucketId", bucketId);
		intent.putExtra("builderId", pickConfig.getId());
		ac.startActivityForResult(intent, 102);
	}

	@Override
	protected final int getLayoutResId() {
		// The builder is looked up here from the id in the intent; a missing id becomes -1, and a
		// null result makes initViews finish the screen.
		final Intent intent = getIntent();
		bucketId = intent.getStringExtra("bucketId");
		long builderid = intent.getLongExtra("builderId", -1l);
		pickConfig = ImagePickBuilderManager.getInstance().getBuilder(Long.valueOf(builderid));
		return R.layout.activity_panoramic_select;
	}

	@Override
	protected final void initViews() {
		if (pickConfig == null) {
			finish();
			return;
		}

		this.listView = (ListView) this.findViewById(R.id.showall_list);
		this.listView.setSelector(new ColorDrawable(0));
		this.headerView = (TextView) this.findViewById(R.id.photo_txt_header);
		this.countView = (TextView) this.findViewById(R.id.txt_tip);
		this.selectedList = (HorizontalListView) this.findViewById(R.id.img_list);
	}

	@Override
	protected final void initData() {
		boolean supportCrop = pickConfig.getCropRatio() != 16;
		if (!PreferenceUtils.getInstance(IchangApplication.getAppContext()).getBoolean("corp_image_tip_flag" + supportCrop, false)) {
			CropTipDialog dialog = new CropTipDialog(this);
			dialog.setCropType(supportCrop).show();
		}
		this.setTitleText("选择照片");
		this.rightButton.setText("完成");
		rightButton.setVisibility(View.VISIBLE);
		selectedImages = pickConfig.getSelectedImages();
		this.selectedAdapter = new SelectedImageAdapter(this, this.selectedImages, this.itemClickListener);
		selectedList.setOnItemClickListener(new PickedImageItemClickListener(this));
		selectedList.setListAdapter(selectedAdapter);
		loader = new BucketCursorLoader(PanoramicGalleryActivity2.this);
		String selection = "";
		if (!TextUtils.isEmpty(bucketId)) {
			// Matches files over 20480 bytes or with a reported size of 0, the latter being
			// checked against the real file length in buildImageList; the bucket id, when set,
			// further restricts rows to that album.
			selection = "_size > 20480  OR _size =0 ) AND (bucket_id = '" + bucketId + "' ";
		} else {
			selection = "_size > 20480  OR _size =0 ";
		}
		loader.load(selection, new PickBucketLoadListener(this));
		updateCountText();
	}

	@Override
	protected final void initListeners() {
		backButton.setOnClickListener(new PickBackClickListener(this));
		// 相册完成选择
		rightButton.setOnClickListener(new PickDoneClickListener(this));
		// Registered through getCallback so onDestroy can unregister the identical instance.
		pickConfig.getSelector().registerCallback(getCallback());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key presses are counted in analytics before normal handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			//系统按钮 统计
			MobclickAgent.onEvent(IchangApplication.getAppContext(), "L0013");
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Example: a maximum of 9 with 4 selected gives 已选 4 张，请再选 5 张, then the strip is redrawn.
	 */
	final void updateCountText() {
		summaryText.clear();
		summaryText.append("已选 ");
		SpannableString sp = new SpannableString("" + selectedImages.size());
		sp.setSpan( //
				new ForegroundColorSpan(Color.parseColor("#f60085")), //
				0, (selectedImages.size() + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		summaryText.append(sp);
		summaryText.append(" 张，请再选 ");
		summaryText.append("" + (pickConfig.getMaxCount() - selectedImages.size()) + "");
		summaryText.append(" 张");
		countView.setText(summaryText);
		selectedAdapter.notifyDataSetChanged();
	}

	/**
	 * 实际设置指定图片的选中
	 * 
	 * @param path
	 *            图片路径
	 * @param selected
	 *            选择or 取消选择
	 */
	public final boolean setImageSelected(String path, boolean selected) {
		// Returns false only when selecting would pass the maximum; example: a maximum of 9 with 9
		// already chosen rejects a tenth. Deselection passes a new ImageInfo built from the
		// selector's entry for path. Either change refreshes the count text.
		if (selected) {
			if (pickConfig.getSelectedCount() + 1 > pickConfig.getMaxCount()) {
				ToastUtils.showMessage("只能选" + pickConfig.getMaxCount() + "张照片哦~");
				return false;
			}
			pickConfig.getSelector().select(path);
		} else {
			ImageInfo info = pickConfig.getSelector().getImage(path);
			pickConfig.deselect(new ImageInfo(info));
		}
		updateCountText();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// A successful result for request 0x253A only redraws the strip.
			if (requestCode == 0x253A) {
				selectedAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (this.cursor != null && !this.cursor.isClosed()) {
			this.cursor.close();
		}
		// pickConfig is null when initViews finished early, so the unregister is guarded.
		if (pickConfig != null) {
			pickConfig.getSelector().unregisterCallback(getCallback());
		}
		super.onDestroy();
	}

	/**
	 * Creates the callback once; returning the same object is what lets unregisterCallback match
	 * the one registered.
	 */
	private ImageSelectCallback getCallback() {
		if (callback != null) {
			return callback;
		}
		callback = new PickSelectCallback(this);
		return callback;
	}

	/**
	 * Child i of the strip is matched with selectedImages index i, stopping at the end of the
	 * list; the first entry whose path equals path is redrawn. path must not be null.
	 */
	public final void refreshItem(String path) {
		for (int i = 0; i < this.selectedList.getChildCount(); i++) {
			View child = this.selectedList.getChildAt(i);
			Object holder = child.getTag();
			if (holder != null && holder instanceof SelectedImageHolder) {
				SelectedImageHolder imgHolder = (SelectedImageHolder) holder;
				if (i >= selectedImages.size()) {
					break;
				}
				ImageInfo image = selectedImages.get(i);
				if (!path.equals(image.path)) {
					continue;
				}
				this.selectedAdapter.refreshItemView(i, imgHolder, selectedImages.get(i));
				return;
			}
		}
	}
}
