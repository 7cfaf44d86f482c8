package com.iflytek.ichang.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.iflytek.ichang.utils.ToastUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a square out of a picture file: the user moves the box, may turn the picture, and the
 * part under the box is saved as JPEG to the output file. The caller gets RESULT_OK with the
 * output path (extra "output") for request code 9530.
 */
public class CropImageActivity extends BaseFragmentActivity {

    public static final int REQUEST_CROP = 9530;
    static final String EXTRA_SOURCE = "src";
    static final String EXTRA_OUTPUT = "output";
    static final String EXTRA_OUTPUT_X = "outputX";
    static final String EXTRA_OUTPUT_Y = "outputY";
    /** Longest side the picture is decoded to. */
    private static final int MAX_SIDE = 1280;

    CropBoxView cropView;
    /** The "saving" picture that pulses while the crop is written. */
    View cropImageView;
    private View cancelButton;
    private View confirmButton;
    private View rotateLeftButton;
    private View rotateRightButton;

    CropImageHandler handler;
    ProgressDialog progressDialog;
    Animation zoomInAnim;
    Animation zoomOutAnim;
    /** The decoded source picture. */
    Bitmap bitmap;
    String sourcePath;
    String outputPath;
    int outputWidth;
    int outputHeight;
    /** Set while a crop is being saved. */
    boolean cropping;
    /** Set when saving is over: the pulse stops and the outcome is handled. */
    boolean finishAfterAnim;
    /** Whether the last save worked. */
    boolean saved;

    /** Opens the cropper for the picture at srcPath; the crop is written to outputPath. */
    public static void startCrop(Activity activity, String srcPath, String outputPath) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra(EXTRA_SOURCE, srcPath);
        intent.putExtra(EXTRA_OUTPUT, outputPath);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_crop_image;
    }

    @Override
    protected void initViews() {
        cropView = (CropBoxView) findViewById(R.id.crop_view);
        cropImageView = (ImageView) findViewById(R.id.crop_saving_image);
        cancelButton = (Button) findViewById(R.id.crop_cancel);
        confirmButton = (Button) findViewById(R.id.crop_confirm);
        rotateLeftButton = (Button) findViewById(R.id.crop_rotate_left);
        rotateRightButton = (Button) findViewById(R.id.crop_rotate_right);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        sourcePath = intent.getStringExtra(EXTRA_SOURCE);
        outputPath = intent.getStringExtra(EXTRA_OUTPUT);
        outputWidth = intent.getIntExtra(EXTRA_OUTPUT_X, 0);
        outputHeight = intent.getIntExtra(EXTRA_OUTPUT_Y, 0);
        handler = new CropImageHandler(this, Looper.getMainLooper());
        zoomInAnim = new ScaleAnimation(0.8f, 1.2f, 0.8f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        zoomInAnim.setDuration(400);
        zoomInAnim.setAnimationListener(new CropImageAnimEndAltListener(this));
        zoomOutAnim = new ScaleAnimation(1.2f, 0.8f, 1.2f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        zoomOutAnim.setDuration(400);
        zoomOutAnim.setAnimationListener(new CropImageAnimEndListener(this));
        cropImageView.setVisibility(View.GONE);
        cropView.setBusy(true, false);
        handler.sendMessage(handler.obtainMessage(258, "图片加载中..."));
        new Thread(new Runnable() {
            @Override
            public void run() {
                bitmap = decode(sourcePath);
                handler.sendEmptyMessage(259);
                if (bitmap == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("图片加载失败");
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    });
                } else {
                    handler.sendEmptyMessage(257);
                }
            }
        }).start();
    }

    @Override
    protected void initListeners() {
        cancelButton.setOnClickListener(new CropCancelClickListener(this));
        confirmButton.setOnClickListener(new CropConfirmClickListener(this));
        rotateLeftButton.setOnClickListener(new RotateLeftClickListener(this));
        rotateRightButton.setOnClickListener(new RotateRightClickListener(this));
    }

    /** Reads the picture, sampled down so that its longest side is near MAX_SIDE. */
    static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** A crop starts: no more taps, and the saving picture pulses until saving is over. */
    static void prepareCrop(CropImageActivity activity) {
        activity.cropping = true;
        activity.finishAfterAnim = false;
        activity.cropImageView.setVisibility(View.VISIBLE);
        activity.cropImageView.startAnimation(activity.zoomInAnim);
    }

    /** Writes the crop to the output file (on the worker thread), then ends the pulse. */
    static void saveCroppedBitmap(CropImageActivity activity, Bitmap cropped) {
        boolean ok = false;
        if (activity.outputPath != null) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(activity.outputPath);
                ok = cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                ok = false;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        ok = false;
                    }
                }
            }
        }
        activity.saved = ok;
        if (!ok && cropped != activity.bitmap) {
            activity.cropView.post(new BitmapRecycleRunnable(activity, cropped));
        }
        activity.finishAfterAnim = true;
    }

    /** The pulse has stopped: hand the crop to the caller, or show the picture again after a failure. */
    static void onCropAnimationEnd(CropImageActivity activity, Activity context) {
        if (activity.saved) {
            Intent data = new Intent();
            data.putExtra(EXTRA_OUTPUT, activity.outputPath);
            context.setResult(RESULT_OK, data);
            context.finish();
        } else {
            ToastUtils.showToast("裁剪失败，请重试");
            activity.cropping = false;
            activity.cropView.post(new CropImageUpdateRunnable(activity));
        }
    }

    /** Shows the source picture with a new box. */
    static void updateImage(CropImageActivity activity) {
        activity.cropView.setImageBitmap(activity.bitmap);
        activity.cropView.post(new CropImageRefreshRunnable(activity));
    }

    /** Matches the views to the crop state: touches and the saving picture. */
    static void refreshCropView(CropImageActivity activity, Activity context) {
        if (context.isFinishing()) {
            return;
        }
        activity.cropView.setBusy(activity.cropping, activity.cropping);
        activity.cropImageView.setVisibility(activity.cropping ? View.VISIBLE : View.GONE);
    }

    /** The picture is shown: cropping may start. */
    static void onCropFinished(CropImageActivity activity, Activity context) {
        activity.handler.sendEmptyMessage(261);
    }
}
