/*
 * Picks local photos for a caller that opens it with start() and reads the choice back in
 * onActivityResult. Intent extras set the selection limit, the count already picked elsewhere, an
 * optional album id and the crop ratio; initData queries the media store for files over 20480
 * bytes and hands the rows to BucketLoadListener. Chosen images live in selectedImages, which the
 * horizontal thumbnail strip renders and updateCountText summarizes, and crop flags on them are
 * updated through updateCutState. Leaving by back returns the selection as a JSON string.
 */
package com.iflytek.ichang.activity.gallary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.SelectedImageAdapter;
import com.iflytek.ichang.adapter.SelectedImageHolder;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.HorizontalListView;
import com.iflytek.ichang.views.dialog.CropTipDialog;
import com.iflytek.ichang.views.dialog.CustomDialog;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class PanoramicGalleryActivity extends TitleBaseActivity {

	CustomDialog tipDialog;
	ListView listView = null;
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日, yyyy年");
	TextView headerView = null;
	private BucketCursorLoader loader = null;
	ProgressDialog loadingDialog = null;
	MediaScanner mediaScanner = null;
	Cursor cursor = null;
	private int sizeLimit;
	/**
	 * 2 by default; a TYPE extra of 1 switches cropRatio to 9, and any other value keeps 16.
	 */
	int type = 2;
	/**
	 * Images already chosen before this screen opened; added to selectedImages.size() in every
	 * count and limit check.
	 */
	int preselectedCount;
	private int comeFrom = 5;
	private View bottomBar = null;
	private TextView countView = null;
	private HorizontalListView selectedList = null;
	private SelectedImageAdapter selectedAdapter = null;
	private SpannableStringBuilder summaryText = new SpannableStringBuilder();
	String worksId = null;
	int cropRatio = 16;

	/**
	 * Also used as the lock when crop flags are changed and when the list is serialized on back.
	 */
	public LinkedList<SelectImageInfo> selectedImages = new LinkedList<SelectImageInfo>();

	/**
	 * When set, back returns an empty selection.
	 */
	boolean clearOnBack = false;

	private String bucketId;

	/**
	 * Builds one GalleryItem per row with its file path and a formatted date. The do-while reads
	 * the first row before any check, so the cursor must hold at least one row.
	 */
	static List<GalleryItem> buildImageList(PanoramicGalleryActivity activity, Cursor cursor) {
		List<GalleryItem> list = new ArrayList<GalleryItem>();
		cursor.moveToFirst();
		do {
			GalleryItem item = new GalleryItem();
			item.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
			// date_added is stored in seconds
			item.date = activity.dateFormat.format(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("date_added")) * 1000L));
			list.add(item);
			LogUtils.d("PanoramicGalleryActivity",
					" mPath = " + item.path + " size = " + cursor.getInt(cursor.getColumnIndexOrThrow("_size")));
		} while (cursor.moveToNext());
		return list;
	}

	/**
	 * Marks every selected entry whose originalPath equals path as no longer needing a cut and
	 * records whether the cut finished; the lock is the one onBackPressed holds while serializing.
	 */
	static void updateCutState(PanoramicGalleryActivity activity, String path, boolean isCutFinish) {
		for (SelectImageInfo info : activity.selectedImages) {
			if (info != null && info.originalPath.equals(path)) {
				synchronized (activity.selectedImages) {
					info.isNeedCut = false;
					info.isCutFinish = isCutFinish;
				}
			}
		}
	}

	/**
	 * Opens the picker with request code 1; hasSelect travels as a Serializable extra, which
	 * SelectImageInfo supports.
	 */
	public static final void start(Activity activity, int comeFrom, int type, String worksId, ArrayList<SelectImageInfo> hasSelect, int hasSizeLimit, int sizeLimit, String bucketId) {
		Intent intent = new Intent(activity, PanoramicGalleryActivity.class);
		intent.putExtra("COMFROM", comeFrom);
		intent.putExtra("TYPE", type);
		intent.putExtra("WORKS", worksId);
		intent.putExtra("HAS_SELECT", hasSelect);
		intent.putExtra("HAS_SIZELIMIT", hasSizeLimit);
		intent.putExtra("SIZELIMIT", sizeLimit);
		intent.putExtra("BUCKET", bucketId);
		activity.startActivityForResult(intent, 0x01);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		// requestWindowFeature must run before any content view is set, and the extras are read
		// before super.onCreate so these fields are filled before the base class setup runs.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.selectedImages.clear();
		Intent intent = getIntent();
		// Without a SIZELIMIT extra the limit is Integer.MAX_VALUE, so checkLimit effectively
		// never blocks and the remaining count stays huge.
		this.sizeLimit = intent.getIntExtra("SIZELIMIT", Integer.MAX_VALUE);
		this.bucketId = intent.getStringExtra("BUCKET");
		// 已选中的图片集合
		List<SelectImageInfo> hasSelect = (List<SelectImageInfo>) intent.getSerializableExtra("HAS_SELECT");
		if (hasSelect != null) {
			this.selectedImages.addAll(hasSelect);
		}
		this.worksId = getIntent().getExtras().getString("WORKS");
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("HAS_SIZELIMIT")) {
			this.preselectedCount = getIntent().getExtras().getInt("HAS_SIZELIMIT");
		}
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("TYPE")) {
			this.type = getIntent().getExtras().getInt("TYPE");
		}
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("COMFROM")) {
			this.comeFrom = getIntent().getExtras().getInt("COMFROM");
		}
		if (type == 1) {
			this.cropRatio = 9;
		} else {
			this.cropRatio = 16;
		}
		super.onCreate(arg0);
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_panoramic_select;
	}

	@Override
	protected final void initViews() {
		this.listView = (ListView) this.findViewById(R.id.showall_list);
		this.listView.setSelector(new ColorDrawable(0));
		this.headerView = (TextView) this.findViewById(R.id.photo_txt_header);
		this.bottomBar = this.findViewById(R.id.group_btn);
		this.countView = (TextView) this.findViewById(R.id.txt_tip);
		this.selectedList = (HorizontalListView) this.findViewById(R.id.img_list);
	}

	@Override
	protected final void initData() {
		this.setTitleText("选择照片");
		this.rightButton.setText("完成");
		rightButton.setVisibility(View.VISIBLE);
		this.selectedAdapter = new SelectedImageAdapter(this, this.selectedImages, this.itemClickListener);
		selectedList.setOnItemClickListener(new SelectedImageItemClickListener(this));
		selectedList.setListAdapter(selectedAdapter);
		loader = new BucketCursorLoader(this);
		// Only files larger than 20480 bytes are listed, and only from the given album when
		// bucketId is set.
		String selection = "";
		if (!TextUtils.isEmpty(bucketId)) {
			selection = "_size > 20480 " + " AND bucket_id = '" + bucketId + "'";
		} else {
			selection = "_size > 20480 ";
		}
		loader.load(selection, new BucketLoadListener(this));
		// With no name and no album change this only refreshes the count text.
		refreshBucket(null, false);

		// supportCrop is true only for type 1 (ratio 9); the tip dialog appears until the
		// preference flag for that crop mode is set.
		boolean supportCrop = this.cropRatio != 16;
		if (!PreferenceUtils.getInstance(IchangApplication.getAppContext()).getBoolean("corp_image_tip_flag" + supportCrop, false)) {
			CropTipDialog dialog = new CropTipDialog(this);
			dialog.setCropType(supportCrop).show();
		}
		updateCountText();
	}

	@Override
	protected final void initListeners() {
		backButton.setOnClickListener(new BackClickListener(this));
		// 相册完成选择
		rightButton.setOnClickListener(new DoneClickListener(this));
	}

	/**
	 * With bucketChanged and a name, redraws the strip and starts an AddSelectedImageTask for that
	 * name; without bucketChanged, redraws only when a name is given and always refreshes the
	 * count text.
	 */
	public final void refreshBucket(String addName, boolean bucketChanged) {
		if (bucketChanged) {
			if (addName != null) {
				selectedAdapter.notifyDataSetChanged();
				new AddSelectedImageTask(this, addName).execute();
			}
		} else {
			if (addName != null) {
				selectedAdapter.notifyDataSetChanged();
			}

			updateCountText();
		}
	}

	/**
	 * Child i of the strip is matched against selectedImages index i; the first child whose image
	 * has originalPath equal to name is redrawn and the search stops. name must not be null.
	 */
	public final void refreshItem(String name) {
		for (int i = 0; i < this.selectedList.getChildCount() && i < selectedImages.size(); i++) {
			View child = this.selectedList.getChildAt(i);
			Object holder = child.getTag();
			if (holder != null && holder instanceof SelectedImageHolder) {
				SelectedImageHolder imgHolder = (SelectedImageHolder) holder;
				SelectImageInfo image = selectedImages.get(i);
				if (!name.equals(image.originalPath)) {
					continue;
				}
				this.selectedAdapter.refreshItemView(i, imgHolder, selectedImages.get(i));
				return;
			}
		}
	}

	/**
	 * Example: 2 selected, 1 preselected and a limit of 9 give 已选 3 张，最多可选 6 张, with the colour
	 * span covering just the one character of 3.
	 */
	final void updateCountText() {
		summaryText.clear();
		summaryText.append("已选 ");
		SpannableString sp = new SpannableString("" + (selectedImages.size() + this.preselectedCount));
		sp.setSpan( //
				new ForegroundColorSpan(Color.parseColor("#f60085")), //
				0, (selectedImages.size() + this.preselectedCount + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		summaryText.append(sp);
		summaryText.append(" 张，最多可选 ");
		summaryText.append("" + (this.sizeLimit - (selectedImages.size() + this.preselectedCount)));
		summaryText.append(" 张");
		countView.setText(summaryText);
	}

	private View.OnClickListener itemClickListener = new SelectedImageClickListener(this);

	/**
	 * Returns true, and shows a toast, once the total already reaches the limit, so callers check
	 * before adding. Example: limit 9 with 8 selected and 1 preselected returns true.
	 */
	public final boolean checkLimit() {
		boolean isOverLimit = (this.sizeLimit <= (this.selectedImages.size() + this.preselectedCount));
		if (isOverLimit) {
			ToastUtils.show(this, "您只能选取" + this.sizeLimit + "张图片", Toast.LENGTH_SHORT);
		}
		return isOverLimit;
	}

	Handler handler = new GalleryHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful result for request 0x253A only redraws the thumbnail strip.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 0x253A) {
				selectedAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the media store cursor this screen holds, if it is still open.
		if (this.cursor != null && !this.cursor.isClosed()) {
			this.cursor.close();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (clearOnBack) {
			selectedImages.clear();
		}
		// EXIT is always 1; SELECT_IMAGE carries the list as JSON, built under the same lock
		// updateCutState uses so flags do not change mid-serialization.
		Intent intent = new Intent();
		intent.putExtra("EXIT", 1);
		synchronized (selectedImages) {
			intent.putExtra("SELECT_IMAGE", JSON.toJSON(selectedImages).toString());
		}
		// The result must be set before super.onBackPressed finishes the activity, or the caller
		// would not receive it.
		setResult(Activity.RESULT_OK, intent);
		super.onBackPressed();
	}
}
