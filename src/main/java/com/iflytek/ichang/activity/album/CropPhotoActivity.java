package com.iflytek.ichang.activity.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops (square) or turns one picture of a dynamic being written, or drops it. The result (request
 * code 2) holds "deleted", or the cropped picture as "photo" (a new file, with the crop and
 * rotation that made it).
 */
public class CropPhotoActivity extends TitleBaseActivity implements View.OnClickListener {
    public static final String TAG = CropPhotoActivity.class.getSimpleName();
    /** Side of the square a cropped picture is written at. */
    static final int OUTPUT_SIDE = 640;

    CropImageView fakeView;
    int imageWidth;
    int imageHeight;
    private AlbumImageItem item;
    private int rotation;
    private View rotateButton;
    private View deleteButton;

    /** Places the crop frame's bottom (CropPhotoLayoutListener). */
    static void access$2200(CropPhotoActivity activity, Activity host, int offset) {
        activity.fakeView.setFrameBottom(offset);
    }

    public static void start(Activity activity, AlbumImageItem item, int index) {
        Intent intent = new Intent(activity, CropPhotoActivity.class);
        intent.putExtra("photo", item);
        intent.putExtra("index", index);
        activity.startActivityForResult(intent, 2);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_crop_photo;
    }

    @Override
    protected final void initViews() {
        setTitle("编辑照片");
        rightButton.setText("完成");
        rightButton.setVisibility(View.VISIBLE);
        fakeView = (CropImageView) findViewById(R.id.crop_photo_view);
        rotateButton = findViewById(R.id.crop_photo_rotate);
        deleteButton = findViewById(R.id.crop_photo_delete);
    }

    @Override
    protected final void initData() {
        item = (AlbumImageItem) getIntent().getSerializableExtra("photo");
        if (item == null) {
            finish();
            return;
        }
        String source = item.getMedia().getFilePath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source, bounds);
        imageWidth = bounds.outWidth;
        imageHeight = bounds.outHeight;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(imageWidth, imageHeight) > CropImageFragment.MAX_DECODE_SIDE * options.inSampleSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source, options);
        if (bitmap == null) {
            ToastUtils.show("图片加载失败");
            finish();
            return;
        }
        rotation = item.getRotation();
        fakeView.setAspect(1, 1);
        fakeView.getViewTreeObserver().addOnGlobalLayoutListener(new CropPhotoLayoutListener(this));
        if (item.getImageMatrix().isIdentity()) {
            fakeView.setImage(rotation == 0 ? bitmap : CropImageView.rotate(bitmap, rotation), true);
        } else {
            fakeView.setImage(bitmap, item.getImageMatrix(), rotation, item.getOriginMatrix());
        }
    }

    @Override
    protected final void initListeners() {
        rightButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == rotateButton) {
            rotation = (rotation + 90) % 360;
            fakeView.rotateImage(90);
        } else if (v == deleteButton) {
            setResult(RESULT_OK, new Intent().putExtra("deleted", true));
            finish();
        } else if (v == rightButton) {
            save();
        }
    }

    /** Writes the crop to a new file off the UI thread and returns it. */
    private void save() {
        final Bitmap cropped = fakeView.getCroppedBitmap(OUTPUT_SIDE, OUTPUT_SIDE);
        if (cropped == null) {
            finish();
            return;
        }
        final String path = PhotoLoadManager.CACHE_DIR + "crop_" + System.currentTimeMillis() + ".jpg";
        showLoadingDialog();
        new IChangAsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                File file = new File(path);
                file.getParentFile().mkdirs();
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    return cropped.compress(Bitmap.CompressFormat.JPEG, 85, out);
                } catch (IOException e) {
                    return false;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            // written or already failed
                        }
                    }
                }
            }

            @Override
            protected void onPostExecute(Object ok) {
                dismissDialog();
                if (!(Boolean) ok) {
                    ToastUtils.show("保存失败");
                    return;
                }
                AlbumImageItem result = new AlbumImageItem(item.getMedia(), path);
                result.getImageMatrix().set(fakeView.getDisplayMatrix());
                result.getOriginMatrix().set(fakeView.getBaseMatrix());
                result.setRotation(rotation);
                setResult(RESULT_OK, new Intent().putExtra("photo", result));
                finish();
            }
        }.execute();
    }
}
