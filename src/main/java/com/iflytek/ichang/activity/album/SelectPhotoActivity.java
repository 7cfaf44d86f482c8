package com.iflytek.ichang.activity.album;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;
import android.view.View;
import android.widget.Button;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.HorizontalListView;
import com.iflytek.ihou.chang.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device (AlbumFragment) and prepares them: each chosen picture is cut to
 * the crop aspect in the background (PhotoLoadManager), and a tap on it in the strip below opens
 * the crop page (CropImageFragment). Three callers: a dynamic (fromType 7) gets the prepared
 * pictures back as AlbumImageItem extras "0".."n-1"; a works gets them copied into its photo
 * folder; a works poster gets one picture written to the poster file.
 */
public class SelectPhotoActivity extends TitleBaseActivity {
    static final int FROM_DYNAMIC = 7;
    static final int FROM_WORKS_PHOTOS = 1;
    static final int FROM_WORKS_POSTER = 2;
    static final int MAX_DYNAMIC_PHOTOS = 9;

    int fromType;
    TaskParams cropParams;
    /** How many more pictures may be chosen. */
    int maxCount;
    /** Folder the pictures are written to (works), or the poster file. */
    String targetPath;
    final List<AlbumImageItem> selectedItems = new ArrayList<AlbumImageItem>();
    AlbumFragment albumFragment;
    CropImageFragment cropFragment;
    PhotoGridAdapter selectedAdapter;
    View tipView;
    Dialog loadingDialog;
    /** Confirmed while pictures were still being prepared: the selection ends once they are. */
    boolean pendingConfirm;
    final Handler handler = new SelectPhotoHandler(this, Looper.getMainLooper());
    final PhotoLoadManager loadManager = new PhotoLoadManager();
    private String currentTag;
    private HorizontalListView selectedList;
    private Button confirmButton;

    /** A photo was dropped from the strip: it leaves the selection and its preparation stops. */
    static void access$1900(SelectPhotoActivity activity, MediaItem item) {
        activity.removeSelected(item);
        activity.handler.sendEmptyMessage(4099);
    }

    /** The picture shown in the crop page is marked in the strip. */
    static void access$2000(SelectPhotoActivity activity, String key) {
        activity.selectedAdapter.setSelectedPath(key);
        activity.selectedAdapter.notifyDataSetChanged();
    }

    /** A picture was prepared (loaded) or could not be: handled on the UI thread (message 4100). */
    static void access$2100(SelectPhotoActivity activity, boolean loaded, BlockEntry entry) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("resultCode", loaded);
        bundle.putSerializable("data", entry);
        activity.handler.obtainMessage(4100, bundle).sendToTarget();
    }

    /** Confirm: ends the selection now, or once the pictures are prepared. */
    static void access$2200(SelectPhotoActivity activity) {
        if (activity.isAllLoaded()) {
            activity.finishSelection();
        } else {
            activity.pendingConfirm = true;
            activity.showLoading("处理中...");
        }
    }

    /** The selection changed: the confirm button shows the count. */
    static void access$3000(SelectPhotoActivity activity) {
        activity.confirmButton.setText(activity.selectedItems.isEmpty() ? "确定" : "确定(" + activity.selectedItems.size() + ")");
    }

    static void access$3400(SelectPhotoActivity activity) {
        activity.pendingConfirm = false;
        activity.hideLoading();
    }

    /** Nothing is being prepared any more. */
    static void access$3800(SelectPhotoActivity activity) {
        activity.handler.sendEmptyMessage(4101);
    }

    /** Pictures for a dynamic; prepared copies go to uploadPath. */
    public static void start(Activity activity, String uploadPath, int photoCount, TaskParams params) {
        Intent intent = new Intent(activity, SelectPhotoActivity.class);
        intent.putExtra("fromType", FROM_DYNAMIC);
        intent.putExtra("target", uploadPath);
        intent.putExtra("max", MAX_DYNAMIC_PHOTOS - photoCount);
        intent.putExtra("params", params);
        activity.startActivityForResult(intent, 1);
    }

    /** Pictures for a works, copied into photoDir (at most maxCount - selectedCount). */
    public static void launchPhotoSelect(Activity activity, String photoDir, int maxCount, int selectedCount,
                                         TaskParams params, int requestCode) {
        Intent intent = new Intent(activity, SelectPhotoActivity.class);
        intent.putExtra("fromType", FROM_WORKS_PHOTOS);
        intent.putExtra("target", photoDir);
        intent.putExtra("max", maxCount - selectedCount);
        intent.putExtra("params", params);
        activity.startActivityForResult(intent, requestCode);
    }

    /** One picture written to posterPath as a works poster. */
    public static void launchPosterSelect(Activity activity, String posterPath, String photoDir, TaskParams params) {
        Intent intent = new Intent(activity, SelectPhotoActivity.class);
        intent.putExtra("fromType", FROM_WORKS_POSTER);
        intent.putExtra("target", posterPath);
        intent.putExtra("max", 1);
        intent.putExtra("params", params);
        activity.startActivityForResult(intent, 4097);
    }

    @Override
    protected final int getLayoutResId() {
        Intent intent = getIntent();
        fromType = intent.getIntExtra("fromType", FROM_DYNAMIC);
        targetPath = intent.getStringExtra("target");
        maxCount = intent.getIntExtra("max", MAX_DYNAMIC_PHOTOS);
        cropParams = (TaskParams) intent.getSerializableExtra("params");
        return R.layout.activity_select_photo;
    }

    @Override
    protected final void initViews() {
        setTitle("选择照片");
        tipView = findViewById(R.id.select_photo_tip);
        selectedList = (HorizontalListView) findViewById(R.id.select_photo_selected);
        confirmButton = (Button) findViewById(R.id.select_photo_confirm);
        selectedAdapter = new PhotoGridAdapter(this, selectedItems, new FolderClickListener(this), true);
        selectedList.setListAdapter(selectedAdapter);
        albumFragment = new AlbumFragment();
        cropFragment = new CropImageFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.select_photo_content, albumFragment, AlbumFragment.class.getSimpleName())
                .add(R.id.select_photo_content, cropFragment, CropImageFragment.class.getSimpleName())
                .hide(cropFragment).commit();
        currentTag = AlbumFragment.class.getSimpleName();
    }

    @Override
    protected final void initData() {
        loadManager.addListener(new TaskStateListener(this));
        access$3000(this);
        tipView.setVisibility(cropParams != null ? View.VISIBLE : View.GONE);
        handler.sendEmptyMessageDelayed(4102, 3000L);
    }

    @Override
    protected final void initListeners() {
        backButton.setOnClickListener(new BackClickListener(this));
        confirmButton.setOnClickListener(new CropConfirmClickListener(this));
        rightButton.setText(R.string.gallery_done);
        rightButton.setOnClickListener(new ConfirmClickListener(this));
        tipView.setOnClickListener(new HideTipClickListener(this));
        selectedList.setOnItemClickListener(new ItemClickListener(this));
    }

    /** The tag of the page shown (album or crop). */
    final String getCurrentFragmentTag() {
        return currentTag;
    }

    final Context getCropContext() {
        return this;
    }

    /** A picture was tapped in or out in the album; false refuses the change (over the limit). */
    final boolean onMediaToggled(MediaItem item, boolean select) {
        if (!select) {
            removeSelected(item);
            handler.sendEmptyMessage(4099);
            return true;
        }
        if (selectedItems.size() >= maxCount) {
            ToastUtils.show("最多只能选" + maxCount + "张照片");
            return false;
        }
        synchronized (selectedItems) {
            selectedItems.add(new AlbumImageItem(item, null));
        }
        loadManager.submitTask(item.getKey(), cropParams != null ? cropParams : new TaskParams(0, 0));
        handler.sendEmptyMessage(4099);
        return true;
    }

    private void removeSelected(MediaItem item) {
        synchronized (selectedItems) {
            for (int i = selectedItems.size() - 1; i >= 0; i--) {
                if (selectedItems.get(i).getMedia().getKey().equals(item.getKey())) {
                    selectedItems.remove(i);
                }
            }
        }
        loadManager.cancelTask(item.getKey());
        loadManager.deleteImages(item.getKey());
    }

    /** Every chosen picture has its prepared file. */
    final boolean isAllLoaded() {
        for (AlbumImageItem item : selectedItems) {
            if (StringUtils.isEmpty(item.getPath())) {
                return false;
            }
        }
        return true;
    }

    /** Opens the crop page on a chosen picture. */
    final void showCropFragment(String key, String outputPath, int width, int height, float scale, float offsetX,
                                float offsetY) {
        showFragment(cropFragment, albumFragment);
        access$2000(this, key);
        cropFragment.loadImage(this, key, outputPath, width, height, scale, offsetX, offsetY);
    }

    /** Back from the crop page to the album. */
    final void showAlbumFragment() {
        showFragment(albumFragment, cropFragment);
        access$2000(this, "");
    }

    private void showFragment(Fragment show, Fragment hide) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(hide).show(show).commitAllowingStateLoss();
        currentTag = show.getClass().getSimpleName();
    }

    /** A crop was written (from any thread): the chosen picture now is that file. */
    final void onPhotoCropped(String sourcePath, String savePath, Matrix matrix, int index, Matrix displayMatrix) {
        synchronized (selectedItems) {
            for (AlbumImageItem item : selectedItems) {
                if (item.getMedia().getKey().equals(sourcePath)) {
                    item.setPath(savePath);
                    item.getImageMatrix().set(displayMatrix);
                }
            }
        }
        handler.sendEmptyMessage(4099);
    }

    /** Writes the chosen pictures where the caller wants them, then returns. */
    final void finishSelection() {
        if (selectedItems.isEmpty()) {
            showLoading("处理中...");
            new FinishResultTask(this).execute(new Runnable() {
                @Override
                public void run() {
                    PhotoLoadManager.clearImageCache();
                }
            });
            return;
        }
        showLoading("处理中...");
        int width = cropParams != null ? cropParams.getWidth() : TaskParams.DEFAULT_WIDTH;
        if (FROM_WORKS_POSTER == fromType) {
            new BooleanResultTask(this).execute(new Pair<String, String>(sourceOf(selectedItems.get(0)), targetPath));
        } else if (FROM_WORKS_PHOTOS == fromType) {
            new File(targetPath).mkdirs();
            Object[] pairs = new Object[selectedItems.size()];
            long stamp = System.currentTimeMillis();
            for (int i = 0; i < pairs.length; i++) {
                pairs[i] = new Pair<String, String>(sourceOf(selectedItems.get(i)),
                        new File(targetPath, stamp + "_" + i + ".jpg").getPath());
            }
            new CountResultTask(this, width).execute(pairs);
        } else {
            // Prepared pictures are handed back as they are; any other is prepared now.
            List<AlbumImageItem> results = new ArrayList<AlbumImageItem>();
            List<Object> pairs = new ArrayList<Object>();
            for (AlbumImageItem item : selectedItems) {
                if (StringUtils.isNotEmpty(item.getPath())) {
                    results.add(item);
                } else {
                    String source = item.getMedia().getFilePath();
                    pairs.add(new Pair<String, String>(source, TaskParams.buildOutputPath(source)));
                }
            }
            new PairProgressTask(this, width, true, results).execute(pairs.toArray());
        }
    }

    private static String sourceOf(AlbumImageItem item) {
        return StringUtils.isNotEmpty(item.getPath()) ? item.getPath() : item.getMedia().getFilePath();
    }

    final void showLoading(String text) {
        handler.obtainMessage(4103, text).sendToTarget();
    }

    final void hideLoading() {
        handler.sendEmptyMessage(4104);
    }

    final void dismissLoading() {
        hideLoading();
    }

    final void showProgress(String text) {
        showLoading(text);
    }

    final void hideProgress() {
        hideLoading();
    }

    final void onLoadFailed() {
        hideLoading();
        ToastUtils.show("图片加载失败");
    }

    @Override
    public void onBackPressed() {
        if (CropImageFragment.class.getSimpleName().equals(currentTag)) {
            showAlbumFragment();
            return;
        }
        loadManager.cancelAll();
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
