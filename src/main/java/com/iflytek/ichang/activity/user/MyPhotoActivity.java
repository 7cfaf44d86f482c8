/*
 * Shows a user's photos in a paged pull-to-refresh grid fed by the "listPhoto" request. When the
 * viewer is the signed-in owner, it also lets them upload photos from the gallery or camera and
 * delete photos they select. getLayoutResId reads the "uid" extra, and initViews compares it with
 * the signed-in user to set isOwnProfile, which then decides the title, the bottom action bar and
 * the refresh flag on page 1. Selected photos collect in selectedPhotos through selectPhoto and
 * are consumed by the static helpers deleteSelectedPhotos and removeDeletedPhotos. A single upload
 * listener is added in initData and removed in onDestroy.
 */
package com.iflytek.ichang.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.library.extras.GridViewWithHeaderAndFooter;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.activity.CropImageActivity;
import com.iflytek.ichang.activity.gallary.ImageSendActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.UserPhotoInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.UserPhotoItem;
import com.iflytek.ichang.upload.UploadListener;
import com.iflytek.ichang.upload.image.ImageUploadManager;
import com.iflytek.ichang.utils.PhotoUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.GridController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.CachePaths;
import com.iflytek.ihou.chang.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyPhotoActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	private UploadListener uploadListener;
	
	/**
	 * Writes the count onto the cached signed-in user and persists it with enCodeCurUserInfo; when
	 * no user info is cached, nothing changes.
	 */
	static void updatePhotoCount(int count) {
		User myUserInfo = UserManager.getMyUserInfo();
		if (myUserInfo != null) {
			myUserInfo.setPhotoCount(count);
			UserManager.getInstance().enCodeCurUserInfo();
		}
	}

	/**
	 * When the user is logged out, this shows a toast and starts login instead of deleting.
	 * Otherwise the uuids of all selected photos go out in one "delPhoto" request together with
	 * the current user's id, behind a progress dialog. Emptiness is not checked here, but onClick
	 * only offers the confirm dialog when selectedPhotos is non-empty.
	 */
	static void deleteSelectedPhotos(MyPhotoActivity activity) {
		if (!UserManager.getInstance().isLogin()) {
			ToastUtils.show("请先登录!");
			UserManager.getInstance().login();
		} else {
			List<String> uuids = new ArrayList<String>();
			for (UserPhotoInfo info : activity.selectedPhotos) {
				uuids.add(info.uuid);
			}
			activity.showMessageDialog("删除中...", true, null);
			ApiRequest request = new ApiRequest("delPhoto");
			request.addParam("uuids", uuids);
			request.addParam("uid", UserManager.getMyUserInfo().getId());
			HttpRequestManager.sendRequest(activity.context, request, new DeletePhotoCallback(activity));
		}
	}

	// Drops the deleted photos from the list and the cached photo count
	static void removeDeletedPhotos(MyPhotoActivity activity) {
		// The size is taken before selectedPhotos is cleared below. With a cached count of 10 and
		// 3 deleted photos, the count becomes 7.
		int size = activity.selectedPhotos.size();
		for (UserPhotoInfo info : activity.selectedPhotos) {
			activity.photos.remove(info);
		}
		User myUserInfo = UserManager.getMyUserInfo();
		if (myUserInfo != null) {
			myUserInfo.setPhotoCount(myUserInfo.getPhotoCount() - size);
			UserManager.getInstance().enCodeCurUserInfo();
		}
		activity.selectedPhotos.clear();
		activity.adapter.notifyDataSetChanged();
		// Passing editButton to onClick turns edit mode off when it is on, so an emptied grid does
		// not stay in delete mode.
		if (activity.photos.size() == 0) {
			activity.onClick(activity.editButton);
			activity.pullToRefreshGrid.r();
		}
	}

	@Override
	protected final int getLayoutResId() {
		// requestWindowFeature only works before the content view is installed. userId falls back
		// to 0 when the "uid" extra is missing, and initViews depends on it being set here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		userId = getIntent().getIntExtra("uid", 0);
		if (UserManager.getInstance().isLogin() && UserManager.getMyUserInfo().getId() == userId) {
			ImageUploadManager.getInstance().restoreTasks();
		}
		return R.layout.activity_my_photo;
	}
	
	/**
	 * Starts this screen for the given user id, which getLayoutResId later reads back from the
	 * "uid" extra.
	 */
	public static void launch(Context context, int userId) {
        Intent intent = new Intent(context, MyPhotoActivity.class);
        intent.putExtra("uid", userId);
        context.startActivity(intent);
    }

	private Button backButton;
	Button editButton;
	ImageView uploadButton;
	TextView tipText;
	protected int userId;
	
	private TextView titleView;

	@Override
	protected final void initViews() {
		backButton = (Button) findViewByIdTyped(R.id.btn_left);
		backButton.setBackgroundResource(R.drawable.btngrey_selected);
		titleView = (TextView) findViewByIdTyped(R.id.tv_title);
		editButton = (Button) findViewByIdTyped(R.id.user_right_button);
		uploadButton = (ImageView) findViewByIdTyped(R.id.iv_upload);
		tipText = (TextView) findViewByIdTyped(R.id.tv_tip);
		pullToRefreshGrid = (PullToRefreshGridViewWithHeaderAndFooter) findViewByIdTyped(R.id.listview);
		hintView = (BaseHintView) findViewByIdTyped(R.id.list_hint_view);
		
		pullToRefreshGrid.a(refreshListener);
		gridView = (GridViewWithHeaderAndFooter) pullToRefreshGrid.i();
		
		bottomActionView = findViewById(R.id.ll_bottom);
        bottomActionText = (TextView) findViewByIdTyped(R.id.tv_action);
        
        // The upload button, tip and edit button start hidden; the bottom bar becomes visible only
        // for the signed-in owner's own album.
        uploadButton.setVisibility(View.INVISIBLE);
        tipText.setVisibility(View.INVISIBLE);
        editButton.setVisibility(View.GONE);
        
        bottomActionView.setVisibility(View.GONE);
        if (UserManager.getInstance().isLogin() && UserManager.getMyUserInfo().getId() == userId) {
	        this.isOwnProfile = true;
	        bottomActionView.setVisibility(View.VISIBLE);
        }
        
	}
	
	/**
	 * Flipped only in onClick, and each flip is followed by adapter.notifyDataSetChanged so the
	 * grid redraws.
	 */
	private boolean editMode = false;
	
	public final boolean isEditMode() {
		return editMode;
	}
	
	/**
	 * Set only in initViews; it gates the title, the bottom action bar and whether page 1 is
	 * requested as a refresh.
	 */
	private boolean isOwnProfile = false;

	private GridViewWithHeaderAndFooter gridView;
	/**
	 * This same list instance backs the adapter, so every change to it must be followed by
	 * notifyDataSetChanged.
	 */
	List<UserPhotoInfo> photos;
	List<UserPhotoInfo> selectedPhotos;
	GridController listController;
	ItemAdapter adapter;
	PullToRefreshGridViewWithHeaderAndFooter pullToRefreshGrid;
	private View bottomActionView;
	private TextView bottomActionText;

	@Override
	protected final void initData() {
		if(isOwnProfile){
			titleView.setText("我的相册");
		}else{
			titleView.setText("相册");
		}
		photos = new ArrayList<UserPhotoInfo>();
		selectedPhotos = new ArrayList<UserPhotoInfo>();
		adapter = new ItemAdapter(context, photos);
		adapter.registerItem(UserPhotoItem.class, this,photos);
		ListHelper listHelper = new ListHelper(pageListener);
		listController = listHelper.bindGrid(gridView, adapter);
		listController.setItemClickListener(itemClickListener);
		gridView.setAdapter(adapter);
		// Going through getUploadListener means the instance added here is the same one removed in
		// onDestroy.
		ImageUploadManager.getInstance().addUploadListener(getUploadListener());
		loadPhotos(true);
	}
	
	/**
	 * Runs a MyPhotoCountTask on every onResume.
	 */
	final void reloadPhotos(){
		MyPhotoCountTask actionTask = new MyPhotoCountTask(this);
		actionTask.execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		reloadPhotos();
	}

	BaseHintView hintView;

	@Override
	protected final void initListeners() {
		backButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		bottomActionView.setOnClickListener(this);
		hintView.setOnRetryListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();

		} else if (v == editButton) {
			// 编辑
			if (editMode) { // 取消编辑
				editMode = false;
				editButton.setText("编辑");
				bottomActionText.setText("上传照片");
				Drawable left = getResources().getDrawable(R.drawable.photo_upload);
				left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
				bottomActionText.setCompoundDrawables(left, null, null, null);
				// The isSelect flags are reset before the list is emptied, so no photo stays
				// marked once edit mode ends.
				for (UserPhotoInfo item : selectedPhotos) {
					item.isSelect = false;
				}
				selectedPhotos.clear();
			} else {
			    Analytics.onEvent("XC002");
                // Edit mode is refused when there is nothing to select.
                if (photos.size() == 0) {
                    ToastUtils.show("无照片内容可编辑!");
                    return;
                }
				// 设置编辑状态
				editMode = true;
				editButton.setText("取消");
				bottomActionText.setText("删除");
				Drawable left = getResources().getDrawable(R.drawable.bottom_bar_delete);
				left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
				bottomActionText.setCompoundDrawables(left, null, null, null);
			}
			adapter.notifyDataSetChanged();
		} else if (v == uploadButton) {
			ImageSendActivity.start(this);
		} else if (v == bottomActionView) {
			// In edit mode the bottom bar asks to confirm deleting the selection; otherwise it
			// offers a choice between gallery and camera, which PhotoSourceListener handles.
			if (editMode) {
				if (selectedPhotos.size() == 0) {
					ToastUtils.show("请先选择需要操作的照片!");
				} else {
					DialogUtils.showDialog("删除照片", "确认要删除已选照片吗？", new String[] { "取消","确认"}, new MyPhotoDialogListener(this), true, true, null);
				}
			} else {
			    Analytics.onEvent("XC001");
				com.iflytek.ichang.utils.DialogUtils.showOptionsDialog(new String[] {"从手机相册上传","拍照"}, "取消", new PhotoSourceListener(this), null);
			}
		} else if (v == hintView.retryView){
			loadPhotos(true);
		}
	}
	
	private ActionListener pageListener = new MyPhotoRetryListener(this);

	private View.OnClickListener itemClickListener = new MyPhotoClickListener(this);
	
	/**
	 * A 1-based page index that loadPhotos resets to 1 on a header refresh.
	 */
	int page = 1;
	
	protected ApiRequest buildListRequest() {
		return new ApiRequest("listPhoto",false);
	}
	
	/**
	 * Does nothing while a load is already running, so requests never overlap. A header action
	 * restarts at page 1 and drops the selection. Each request asks for 21 items, and only the
	 * owner's page 1 is marked as a refresh.
	 */
	public final void loadPhotos(boolean isHeaderAction) {
		if (!listController.isLoading()) {
			if (isHeaderAction) {
				page = 1;
				selectedPhotos.clear();
			}
			listController.setState(LoadState.load);
			ApiRequest request = buildListRequest();
			request.addParam("uid",userId);
			request.addParam("page",page);
			if(isOwnProfile){
				request.setRefresh(page == 1);
			}
			request.addParam("limit",21);
			
			HttpRequestManager.sendRequest(context, request, new PhotoListCallback(this, isHeaderAction));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// For 9527 the captured photo is passed to cropping; for 9530 the cropped file is
			// queued for upload; for 8193 only ImageSendActivity is opened.
			if (requestCode == 9527) {
				Bundle bundle = new Bundle();
				bundle.putString("resource", "camera");
				String filePath = PhotoUtils.capturedPhoto.getPath();
				if (filePath == null) {
					ToastUtils.showLong("获取相片失败!");
				} else {
					// The crop target name comes from the hash of the capture path. If the hash
					// were -42, the file would be recordImageTempDir + "-42.0".
					final String file = CachePaths.recordImageTempDir + "" + (filePath.hashCode()) + ".0";
					File dir = new File(CachePaths.recordImageTempDir);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					CropImageActivity.startCrop(this, filePath, file);
				}
			}else if (requestCode == 9530) {
				String filePath = PhotoUtils.capturedPhoto.getPath();
				if (filePath != null) {
					// The original capture is deleted once cropping has succeeded, and
					// capturedPhoto is cleared only after its path has been read.
					File file = new File(filePath);
					if(file.exists()){
						file.delete();
					}
					PhotoUtils.capturedPhoto = null;
					// This rebuilds the same name the 9527 branch gave CropImageActivity, so file1
					// points at the cropped output.
					final String file1 = CachePaths.recordImageTempDir + "" + (filePath.hashCode()) + ".0";
					List<String> photoList = new ArrayList<String>();
					photoList.add(file1);
					ImageUploadManager.getInstance().uploadImages(photoList);
					ImageSendActivity.start(this);
				}
			}else if(requestCode == 8193){
				ImageSendActivity.start(this);
			}
		}
	}
	
	private com.handmark.pulltorefresh.library.m<GridViewWithHeaderAndFooter> refreshListener = new MyPhotoRefreshListener(this);
	
	/**
	 * Creates the listener lazily and caches it, so add and remove always receive the same object.
	 */
	private UploadListener getUploadListener(){
		if(uploadListener!=null){
			return uploadListener;
		}
		uploadListener = new PhotoUploadListener(this);
		return uploadListener;
	}
	
	/**
	 * whetherAdd decides whether the photo is added to or removed from selectedPhotos; removal
	 * matches with List.remove.
	 */
	public final void selectPhoto(boolean whetherAdd, UserPhotoInfo photo) {
		if (whetherAdd) {
			selectedPhotos.add(photo);
		} else {
			selectedPhotos.remove(photo);
		}
	}
	
	@Override
	protected synchronized void onDestroy() {
		// The listener is unregistered before super.onDestroy so the upload manager holds no
		// reference to a destroyed activity.
		ImageUploadManager.getInstance().removeUploadListener(getUploadListener());
		super.onDestroy();
	}
}
