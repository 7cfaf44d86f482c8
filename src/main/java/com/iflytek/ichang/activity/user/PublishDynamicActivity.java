/*
 * Composes a post with text, inline face images and up to nine photos, and publishes it.
 * mediaItems backs the photo grid and always ends with a SpacerViewType placeholder until nine
 * photos fill it. Photos picked under request 1 are inserted before that placeholder, and edits or
 * deletions under request 2 update or remove grid items by media key. getPhotoCount turns the list
 * size into a photo count, and the publish button uses it to choose its path: a post with photos
 * goes through a network check and an upload callback, while a text-only post is sent directly.
 * Local photo files live under uploadPath, and finish deletes them unless the post was submitted.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.activity.album.AlbumImageItem;
import com.iflytek.ichang.activity.album.TaskParams;
import com.iflytek.ichang.adapter.FacePagerAdapter;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.domain.PhotoDynamic;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.AlbumPhotoItem;
import com.iflytek.ichang.items.FaceGridView;
import com.iflytek.ichang.items.FaceLoadCallback;
import com.iflytek.ichang.items.SelectableAlbumPhotoItem;
import com.iflytek.ichang.items.SpacerItem;
import com.iflytek.ichang.items.SpacerViewType;
import com.iflytek.ichang.utils.DeviceUtils;
import com.iflytek.ichang.utils.EditTextUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.MobileDataGate;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.FaceTextView;
import com.iflytek.ichang.views.GalleryScroll;
import com.iflytek.ichang.views.ResizeLayout;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.CachePaths;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 发布照片活动
 */
public class PublishDynamicActivity extends TitleBaseActivity implements View.OnClickListener {
	/** 启动发布界面 */
	public static void launch(Fragment fragment) {
		Intent intent = new Intent(fragment.getActivity().getApplicationContext(), PublishDynamicActivity.class);
		// Opened for a result with request code 3, so the calling fragment gets the outcome in its
		// own onActivityResult.
		fragment.startActivityForResult(intent, 3);
	}

	EditText contentEdit;
	private GridView photoGrid;
	private ImageView faceToggle;
	private FrameLayout faceContainer;
	TaskParams photoPicker;
	ViewPager facePager;
	GalleryScroll galleryScroll;
	List<FaceGridView> faceList;
	SelectableAlbumPhotoItem selectedItem;
	PhotoDynamic dynamic;

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_publish_photos_dynamic;
	}

	int spanCount = 2;
	String uploadPath = CachePaths.dynamicDir;

	List<Object> mediaItems = new ArrayList<>();
	private ItemAdapter gridAdapter;
	boolean submitted = false;

	@Override
	protected final void initViews() {
		contentEdit = (EditText) findViewById(R.id.activity_album_publish_photos_edit);
		photoGrid = (GridView) findViewById(R.id.activity_album_publish_photos_grid);
		faceToggle = (ImageView) findViewById(R.id.activity_album_publish_face_cmt);
		faceContainer = (FrameLayout) findViewById(R.id.activity_album_publish_face);
		facePanel = findViewById(R.id.face_panel);
		resizeLayout = (ResizeLayout) findViewById(R.id.activity_album_publish_resize_ll);
		defTab = findViewById(R.id.activity_tabs_lat);
		emojiTab = findViewById(R.id.activity_tabs_last);
		facePager = (ViewPager) findViewById(R.id.activity_album_publish_viewpager);
		galleryScroll = (GalleryScroll) findViewById(R.id.activity_album_publish_img_scroll);
	}

	@Override
	protected final void initData() {
		setTitleText("发布动态");
		rightButton.setText("发布");
		setRightButtonMargin(10);
		// The grid starts with one placeholder item, so an empty post still shows the add tile and
		// getPhotoCount returns 0.
		mediaItems.add(new SpacerViewType());
		gridAdapter = new ItemAdapter(getApplicationContext(), mediaItems);
		gridAdapter.registerItem(2130903293, AlbumPhotoItem.class, addPhotoListener);
		gridAdapter.registerItem(2130903292, SpacerItem.class, addVideoListener);
		photoGrid.setAdapter(gridAdapter);
		dynamic = new PhotoDynamic(DeviceUtils.getDeviceId(getApplicationContext()));
		// Each post gets its own subfolder named by the dynamic id, so the cleanup in finish only
		// touches this post's files.
		uploadPath += dynamic.getDynamicId() + "/";
		faceList = new ArrayList<>();
		facePagerAdapter = new FacePagerAdapter(faceList);
		loadFaces("emoji");
	}

	/**
	 * 加载不同类型表情
	 */
	private void loadFaces(String type) {
		// An empty type loads nothing. Otherwise faces load in the background through
		// LoadFaceTask.
		if (!StringUtils.isEmpty(type)) {
			new LoadFaceTask(this, type).execute();
		}
	}

	@Override
	protected final void initListeners() {
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		contentEdit.setOnClickListener(this);
		EditTextUtils.setHint(contentEdit, getString(R.string.dynamic_content_hint));
		resizeLayout.setOnResizeListener(new PublishDynamicScrollListener(this));
		facePager.setOnPageChangeListener(new PublishDynamicPageChangeListener(this));
		galleryScroll.setSpacing(ViewUtils.dipToPx(context, 5.0F));
		galleryScroll.loadBitmaps(2130837596, 2130837595);
		defTab.setOnClickListener(this);
		emojiTab.setOnClickListener(this);
		faceContainer.setOnTouchListener(new PublishDynamicRecordTouchListener(this));
	}

	private View.OnClickListener addPhotoListener = new PublishDynamicCropListener(this);
	private View.OnClickListener addVideoListener = new PublishDynamicAddPhotoListener(this);

	View facePanel;
	private ResizeLayout resizeLayout;
	private View defTab;
	private View emojiTab;

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			Analytics.onEvent("FBDT_002");
			finish();
		} else if (v == rightButton) {
			Analytics.onEvent("FBDT_003");
			if (!UserManager.getInstance().isLogin()) {
				UserManager.getInstance().login();
			} else {
				String str = contentEdit.getText().toString();
				// Publishing needs either text or at least one photo.
				if (StringUtils.isEmpty(str) && getPhotoCount() <= 0) {
					ToastUtils.show("请输入动态内容");
				} else {
					dynamic.setTimeStamp(ViewUtils.currentTime());
					if (StringUtils.isNotEmpty(str)) {
						// 去回车去空格
						str = str.replaceAll("\r|\n", "").replace(" ", "");
						dynamic.setDesc(str);
					}
					if (getPhotoCount() > 0) {
						// 检测网络
						if (!NetworkUtils.isNetworkAvailable(context)) {
							ToastUtils.show(R.string.save_mv_failed_network_msg);
						} else {
							// The gate checks the connection type and then runs the upload
							// callback, which does the photo upload and publish.
							MobileDataGate.getInstance().setCallback(new PublishDynamicUploadCallback(this));
							MobileDataGate.getInstance().checkNetwork(context);
						}
						// 检测完网络是否可以发布回调设置完成利用回调来handle数据发布
					} else {
						PhotoDynamic photoDynamic = dynamic;
						if (photoDynamic != null) {
							showMessageDialog("正在加载...", true, null);
							ApiRequest apiRequest = new ApiRequest(ApiUrls.dynamicPubApi);
							// A missing title is sent as an empty string. The text-only request
							// carries the description, the dynamic id as "sn" and the user's
							// credentials.
							apiRequest.putString("title", StringUtils.isEmpty(photoDynamic.title) ? "" : photoDynamic.title);
							apiRequest.putString("content", photoDynamic.desc);
							apiRequest.putString("sn", photoDynamic.dynamicId);
							apiRequest.putString("uid", UserManager.getInstance().getCurUser().getId());
							apiRequest.putString("token", UserManager.getInstance().getCurUser().getToken());
							HttpRequestManager.sendRequest(context, apiRequest, new PublishDynamicResultCallback(this));
						}
					}
				}
			}
		} else if (v == contentEdit) {
			Analytics.onEvent("FBDT_005");
			// Tapping the text box hides the face panel and brings up the keyboard, so the two
			// never cover the screen together.
			faceShown = false;
			setFacePanelVisible(false);
			ViewUtils.showSoftInput(context, contentEdit, true);
		} else if (v == defTab) {
			// The two tabs swap their left and right backgrounds to show which one is active, then
			// load that face set.
			defTab.setBackgroundResource(R.drawable.select_tab_btn_left);
			emojiTab.setBackgroundResource(R.drawable.select_tab_btn_right);
			loadFaces("def");
		} else if (v == emojiTab) {
			defTab.setBackgroundResource(R.drawable.select_tab_btn_right);
			emojiTab.setBackgroundResource(R.drawable.select_tab_btn_left);
			loadFaces("emoji");
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open face panel, and only leaves the screen when the panel is
		// already hidden.
		if (facePanel.getVisibility() == View.GONE) {
			super.onBackPressed();
		} else {
			faceShown = false;
			setFacePanelVisible(false);
		}
	}

	public final void insertFace(FaceDetailInfo info, Drawable image) {
		if (null == info.code) {
			return;
		}
		// The "[code]" text goes in at the cursor with an image span over all of it. The field
		// shows the scaled face picture while its text still holds the bracketed code.
		final int cursorIndex = contentEdit.getSelectionStart();
		Editable editable = contentEdit.getText();
		String code = info.code;
		String commandString = '[' + code + ']';
		SpannableString faceString = new SpannableString(commandString);
		image = FaceTextView.scaleFace(this, image);
		ImageSpan span = new ImageSpan(image);
		faceString.setSpan(span, 0, commandString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		editable.insert(cursorIndex, faceString);
	}

	FaceLoadCallback photoListener = new FaceItemClickListener(this);

	@Override
	public void finish() {
		// Unsent posts delete their temporary photo folder in the background before the screen
		// closes.
		if (!submitted && StringUtils.isNotEmpty(uploadPath)) {
			new TempFilesCleanupTask(this).execute();
		}
		super.finish();
	}

	boolean faceShown = false;
	FacePagerAdapter facePagerAdapter;

	void setFacePanelVisible(boolean visible) {
		if (visible) {
			faceToggle.setBackgroundResource(R.drawable.publish_mood_face_key_pressed);
			facePanel.setVisibility(View.VISIBLE);
		} else {
			faceToggle.setBackgroundResource(R.drawable.publish_mood_face_key);
			facePanel.setVisibility(View.GONE);
		}
	}

	// Builds a unique local file name for a photo under the upload directory
	String buildPhotoFileName(String path) {
		// uploadPath is part of the format string, and the name joins the path's hash code with
		// the current millisecond. For example, hash 42 at 1000 ms gives uploadPath +
		// "421000_.jpg".
		return String.format(uploadPath + "%d%d_.jpg", path.hashCode(), System.currentTimeMillis());
	}

	List<String> getPhotoPaths() {
		// Only the first getPhotoCount entries are read, which leaves out the trailing
		// placeholder.
		int count = getPhotoCount();
		List<String> paths = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			Object item = mediaItems.get(i);
			if (item != null && item instanceof AlbumImageItem) {
				paths.add(((AlbumImageItem) item).getPath());
			}
		}
		return paths;
	}

	/** Position of the photo with this path among the grid's photos, or -1. */
	int getPhotoIndex(String path) {
		int count = getPhotoCount();
		for (int i = 0; i < count; i++) {
			Object item = mediaItems.get(i);
			if (item instanceof AlbumImageItem && ((AlbumImageItem) item).getPath().equals(path)) {
				return i;
			}
		}
		return -1;
	}

	TaskParams getPhotoPicker() {
		// Created on first use with (1, 1) and then reused.
		if (photoPicker == null) {
			photoPicker = new TaskParams(1, 1);
		}
		return photoPicker;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			if (1 == requestCode) {
				if (data != null) {
					Bundle bundle = data.getExtras();
					// Picked photos arrive under keys "0", "1", and so on. Each valid one is added
					// while fewer than nine photos are in the grid.
					int size = bundle.size();
					if (size > 0) {
						for (int i = 0; i < size; i++) {
							AlbumImageItem photoItem = (AlbumImageItem) bundle.get(String.valueOf(i));
							if (photoItem != null && !StringUtils.isEmpty(photoItem.getPath()) && getPhotoCount() < 9) {
								SelectableAlbumPhotoItem selectedPhoto = new SelectableAlbumPhotoItem(photoItem);
								List<Object> items = new ArrayList<>(mediaItems);
								// Drops the trailing placeholder, appends the photo, and adds a
								// placeholder back only while there are fewer than nine items. For
								// example, 8 photos plus the placeholder become 9 photos with no
								// placeholder.
								items.remove(items.size() - 1);
								items.add(selectedPhoto);
								if (items.size() < 9) {
									items.add(new SpacerViewType());// 添加占位类型
								}
								mediaItems.clear();
								mediaItems.addAll(items);
								gridAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			} else if (2 == requestCode) {
				// A deletion removes selectedItem. Otherwise the edited photo is matched by its
				// picture (the root path is the storage's, the same for every photo).
				if (data != null && selectedItem != null) {
					boolean deleted = data.getBooleanExtra("deleted", false);
					AlbumImageItem photoItem = (AlbumImageItem) data.getSerializableExtra("photo");
					if (deleted) {
						removePhoto(selectedItem);
					} else if (photoItem != null) {
						updatePhoto(photoItem);
					}
				}
			}
		}
	}

	private void updatePhoto(AlbumImageItem photoItem) {
		if (null == photoItem || StringUtils.isEmpty(photoItem.getPath())) {
			return;
		}
		SelectableAlbumPhotoItem selectedPhoto = null;
		// A match is found by media key, not by path. Its matrices and rotation are copied, its
		// old file is deleted, and the new path is taken. selectedPhoto is reset on each miss, so
		// it is non-null only after a match.
		for (Object item : mediaItems) {
			if (item instanceof SelectableAlbumPhotoItem) {
				selectedPhoto = (SelectableAlbumPhotoItem) item;
				if (photoItem.getMedia().getKey().equals(selectedPhoto.getMedia().getKey())) {
					selectedPhoto.getImageMatrix().set(photoItem.getImageMatrix());
					selectedPhoto.getOriginMatrix().set(photoItem.getOriginMatrix());
					selectedPhoto.setRotation(photoItem.getRotation());
					FileUtils.deleteFile(selectedPhoto.getPath());
					selectedPhoto.setPath(photoItem.getPath());
					break;
				} else {
					selectedPhoto = null;
				}
			}
		}
		if (selectedPhoto != null) {
			gridAdapter.updateItem(selectedPhoto);
		}
	}

	private void removePhoto(AlbumImageItem photoItem) {
		if (null == photoItem || StringUtils.isEmpty(photoItem.getPath())) {
			return;
		}
		// The file is deleted even when no grid item matches. Every item of the same picture is
		// removed.
		FileUtils.deleteFile(photoItem.getPath());
		AlbumImageItem selectedPhoto = null;
		List<Object> items = new ArrayList<>(mediaItems);
		for (Iterator<Object> iter = items.iterator(); iter.hasNext();) {
			Object temp = iter.next();
			if (temp instanceof AlbumImageItem) {
				AlbumImageItem photo = (AlbumImageItem) temp;
				if (photoItem.getMedia().getKey().equals(photo.getMedia().getKey())) {
					iter.remove();
					selectedPhoto = photo;
				}
			}
		}
		// After removal the list again ends with a placeholder, or gets one if it is empty. For
		// example, removing one of nine photos leaves eight plus a new placeholder.
		if (StringUtils.isNotEmpty(items)) {
			Object lastItem = items.get(items.size() - 1);
			if (!(lastItem instanceof SpacerViewType)) {
				items.add(new SpacerViewType());
			}
		} else {
			// 如果是空的话默认添加占位类型
			items.add(new SpacerViewType());
		}
		// The grid is only rebuilt when something was removed.
		if (selectedPhoto != null) {
			mediaItems.clear();
			mediaItems.addAll(items);
			gridAdapter.notifyDataSetChanged();
		}
	}

	final int getPhotoCount() {
		final int size = StringUtils.size(mediaItems);
		// Below nine items the last one is always the placeholder, so it is not counted. At nine,
		// the last item is checked: 8 photos plus a placeholder give 8, and 9 photos give 9.
		final int photoCount = size < 9 ? (size - 1) : (mediaItems.get(size - 1) instanceof SpacerViewType ? (size - 1) : size);
		return photoCount;
	}
}
