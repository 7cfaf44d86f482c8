package com.iflytek.ichang.activity.studio.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.activity.user.MyWorksListActivity;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.service.MusicPlayer;
import com.iflytek.ichang.upload.UploadListener;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.PhotoUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.CachePaths;
import com.iflytek.ihou.chang.app.R;

import java.io.File;

/**
 * Edits the playback background of a published work: its cover and pictures. Saving uploads the new pictures
 * under the work's uuid; deleting removes the local copy. Returns RESULT_OK when the work changed.
 */
public class EditPlayBackGroundActivity extends TitleBaseActivity implements UploadListener {

    Works works;
    /** The local work this one was made from, if it is still kept. */
    Works sourceWork;
    /** The published work as the server knows it (its uuid and file domain). */
    WorksInfo config;
    ImageView coverView;
    DisplayImageOptions displayOptions;
    String coverUrl;
    Dialog progressDialog;

    private String uuid;
    private boolean fromPhotoSelect;
    private TextView picCountText;
    private View coverButton;
    private View deleteButton;
    private View saveButton;

    public static void startWithUuid(Activity activity, String uuid) {
        startWithWorks(activity, null, uuid, false);
    }

    /**
     * @param fromPhotoSelect the work's pictures were just chosen: they are copied aside for the upload
     */
    public static void startWithWorks(Activity activity, Works works, String uuid, boolean fromPhotoSelect) {
        Intent intent = new Intent(activity, EditPlayBackGroundActivity.class);
        intent.putExtra("WORK", works);
        intent.putExtra("UUID", uuid);
        intent.putExtra("FROM_PHOTO", fromPhotoSelect);
        // Each works list reads the editor's result under its own request code (我的作品's is 4098).
        activity.startActivityForResult(intent, activity instanceof MyWorksListActivity ? MyWorksListActivity.editRequestCode : 4098);
    }

    @Override
    protected final int getLayoutResId() {
        works = (Works) getIntent().getSerializableExtra("WORK");
        uuid = getIntent().getStringExtra("UUID");
        fromPhotoSelect = getIntent().getBooleanExtra("FROM_PHOTO", false);
        return R.layout.activity_edit_play_background;
    }

    @Override
    protected final void initViews() {
        coverView = (ImageView) findViewById(R.id.cover_image);
        picCountText = (TextView) findViewById(R.id.pic_count);
        coverButton = findViewById(R.id.cover_button);
        deleteButton = findViewById(R.id.delete_button);
        saveButton = findViewById(R.id.save_button);
    }

    @Override
    protected final void initData() {
        setTitleText("编辑播放背景");
        displayOptions = ViewUtils.createImageOptions(R.drawable.default_image, 400);
        if (works == null) {
            works = new Works();
            works.workId = uuid;
            works.localPath = CachePaths.worksDir + uuid + "/";
        }
        sourceWork = WorksManager.getInstance().getWorkById(works.workId);
        config = new WorksInfo();
        config.uuid = uuid;
        config.domain = ApiUrls.baseUrl + "/";
        File[] pictures = works.getSortImageFiles();
        final int count = pictures == null ? 0 : pictures.length;
        picCountText.setText(count + "张图片");
        if (FileUtils.isFileExists(works.getCoverImagePath())) {
            coverUrl = "file://" + works.getCoverImagePath();
            ImageLoader.getInstance().displayImage(coverUrl, coverView, displayOptions, getDisplayListener());
        } else {
            // No cover chosen here yet: the frame shows the work's own, as the server has it.
            askWork(new UiResultCallback() {
                @Override
                public void resultUI(VolleyError error, ApiResponse response) {
                    WorksInfo info = workOf(error, response);
                    if (info != null && coverUrl == null && StringUtils.isNotEmpty(info.poster)) {
                        coverUrl = info.poster;
                        ImageLoader.getInstance().displayImage(coverUrl, coverView, displayOptions, getDisplayListener());
                    }
                    if (info != null && count == 0 && info.pic != null) {
                        // None here (a work opened by its uuid): the pictures its background holds, its cover aside as here.
                        info.pic.remove(info.poster);
                        picCountText.setText(info.pic.size() + "张图片");
                    }
                }
            });
        }
        if (fromPhotoSelect && count > 0) {
            new CopyFilesTask(this, (byte) 0).execute(pictures);
        }
    }

    @Override
    protected final void initListeners() {
        coverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoUtils.pickFromAlbum(EditPlayBackGroundActivity.this);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.show(null, "确定要删除这个作品吗？", new String[]{"取消", "删除"},
                        new DeleteWorkDialogListener(EditPlayBackGroundActivity.this), true, true, null);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** Uploads the new background under the work's uuid; the upload result closes the screen. */
    void save() {
        // The upload's success is reported for a work that WorksManager keeps (until that success).
        WorksManager.getInstance().updateWork(works);
        UploadManager.getInstance().addListener(this);
        if (UploadManager.getInstance().containsUpload(works.workId)) {
            UploadManager.getInstance().startUpload(this, works.workId);
        } else {
            UploadTask task = new UploadTask();
            task.uploadId = works.workId;
            task.uuid = uuid;
            // The work's pictures and cover, in its photo folder, are the new background.
            task.worksDir = works.getPhotoDir();
            task.worksName = works.workName;
            task.coverType = 128;
            task.snsSettings = works.snsSettings;
            task.timeStamp = ViewUtils.getTimeStamp();
            UploadManager.getInstance().addUpload(this, task);
        }
        progressDialog = showMessageDialog("上传中...", false, null);
    }

    /** Shows the cover once loaded; a cover that fails to load falls back to the default picture. */
    ImageLoadingListener getDisplayListener() {
        return new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                coverView.setImageResource(R.drawable.default_image);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                coverView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == PhotoUtils.REQUEST_ALBUM) {
            PhotoUtils.cropImage(this, data, 640);
        } else if (requestCode == PhotoUtils.REQUEST_CROP) {
            String cropPath = PhotoUtils.getCropResultPath(this);
            if (FileUtils.copyFile(new File(cropPath), new File(works.getCoverImagePath()), true, true)) {
                coverUrl = "file://" + works.getCoverImagePath();
                DiskCacheUtils.removeFromCache(coverUrl, ImageLoader.getInstance().getDiskCache());
                ImageLoader.getInstance().displayImage(coverUrl, coverView, displayOptions, getDisplayListener());
            } else {
                ToastUtils.show("封面修改失败！");
            }
        }
    }

    /**
     * The work's upload finished: the background is saved. A work still playing keeps the details
     * its page shows again, so it takes the new pictures as the server has them first.
     */
    void onUploadSuccess() {
        UploadManager.getInstance().removeListener(this);
        final WorksInfo playing = MusicPlayer.getInstance().getCurrentWorks();
        if (playing == null || !playing.uuid.equals(uuid)) {
            close();
            return;
        }
        askWork(new UiResultCallback() {
            @Override
            public void resultUI(VolleyError error, ApiResponse response) {
                WorksInfo info = workOf(error, response);
                if (info != null) {
                    playing.pic = info.pic;
                    playing.domain = info.domain;
                }
                close();
            }
        });
    }

    /** Asks the server for the work as it has it now. */
    private void askWork(UiResultCallback callback) {
        ApiRequest request = new ApiRequest("showMVDetail");
        request.putString("uuid", uuid);
        HttpRequestManager.sendRequest(this, request, callback);
    }

    /** The work in a showMVDetail answer, or null. */
    private static WorksInfo workOf(VolleyError error, ApiResponse response) {
        return error == null && response.result.isSuccess() ? response.result.getBody(WorksInfo.class) : null;
    }

    private void close() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onUploadSuccess(UploadTask task) {
        if (works.workId != null && works.workId.equals(task.uploadId)) {
            // Saving a background adds no local take: a take kept before is kept as it was.
            task.uploadWorks = sourceWork;
            if (sourceWork == null) {
                WorksManager.getInstance().deleteWorkById(works.workId, false);
            }
            onUploadSuccess();
        }
    }

    @Override
    public void onUploadError(String uploadId) {
        if (works.workId != null && works.workId.equals(uploadId)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ToastUtils.show("上传失败，请稍后重试");
        }
    }

    @Override
    protected synchronized void onDestroy() {
        UploadManager.getInstance().removeListener(this);
        super.onDestroy();
    }
}
