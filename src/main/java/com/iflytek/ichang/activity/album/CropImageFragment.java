package com.iflytek.ichang.activity.album;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.iflytek.ichang.fragment.BaseFragment;
import com.iflytek.ichang.views.CompleteListener;
import com.iflytek.ihou.chang.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Crops the chosen pictures of SelectPhotoActivity one at a time. Moving on to another picture
 * saves the current crop in the background (a CropMission, one at a time); confirming saves the
 * current one and then closes. A hint (a bouncing hand) shows how to drag until it is touched.
 */
public class CropImageFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = CropImageFragment.class.getSimpleName();
    /** Longest side a picture is decoded at. */
    static final int MAX_DECODE_SIDE = 1280;

    CropImageView cropImageView;
    View animView;
    Animation firstAnimation;
    Animation secondAnimation;
    boolean animationStopped;
    Bitmap bitmap;
    String imagePath;
    String sourcePath;
    String savePath;
    int imageWidth;
    int imageHeight;
    int targetWidth;
    int targetHeight;
    final Matrix baseMatrix = new Matrix();
    final Matrix displayMatrix = new Matrix();
    ContentResolver contentResolver;
    Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    final List<CropMission> runningMissions = new LinkedList<CropMission>();
    final Queue<CropMission> waitingMissions = new LinkedList<CropMission>();
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** Set on confirm: when the last mission is written the fragment closes. */
    volatile boolean finishRequested;
    private int index;

    /** Decodes the picture at most MAX_DECODE_SIDE pixels on its longer side and notes its size. */
    static Bitmap access$1900(CropImageFragment fragment, String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        fragment.imageWidth = bounds.outWidth;
        fragment.imageHeight = bounds.outHeight;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) > MAX_DECODE_SIDE * options.inSampleSize) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /** Ends the drag hint. */
    static void access$2100(CropImageFragment fragment, Activity activity) {
        fragment.animationStopped = true;
        fragment.animView.clearAnimation();
        fragment.animView.setVisibility(View.GONE);
    }

    /** Puts the crop frame's bottom at offset once the view is laid out (CropLayoutListener). */
    static void access$2200(CropImageFragment fragment, Activity activity, int offset) {
        fragment.cropImageView.setFrameBottom(offset);
    }

    /** Before a picture is shown: the frame is placed again after the next layout. */
    static void access$2700(CropImageFragment fragment) {
        fragment.cropImageView.getViewTreeObserver().addOnGlobalLayoutListener(new CropLayoutListener(fragment));
        fragment.cropImageView.requestLayout();
    }

    static CompleteListener access$3100(CropImageFragment fragment) {
        return new CropMatrixCallback(fragment);
    }

    /** All missions are written: the saving progress goes away. */
    static void access$3500(CropImageFragment fragment) {
        ((SelectPhotoActivity) fragment.getHostActivity()).hideProgress();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_crop_image;
    }

    @Override
    protected final void initViews() {
        cropImageView = findView(R.id.crop_image_view);
        animView = findView(R.id.crop_hint_hand);
        firstAnimation = new TranslateAnimation(0, 0, 0, 60);
        firstAnimation.setDuration(600);
        secondAnimation = new TranslateAnimation(0, 0, 60, 0);
        secondAnimation.setDuration(600);
        firstAnimation.setAnimationListener(new AnimationRestartListener(this));
        secondAnimation.setAnimationListener(new AnimationRestartAltListener(this));
    }

    @Override
    protected final void initData() {
        TaskParams params = ((SelectPhotoActivity) getHostActivity()).cropParams;
        if (params != null) {
            cropImageView.setAspect(params.getAspectX(), params.getAspectY());
        }
        animView.startAnimation(firstAnimation);
    }

    @Override
    protected final void initListeners() {
        animView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        animationStopped = true;
        animView.postDelayed(new CropFinishRunnable(this), 100);
    }

    /**
     * Shows a picture to crop, written later to outputPath at width x height. A crop chosen before
     * (scale and offsets not 1/0/0) is shown again. The picture shown before is saved first.
     */
    public final void loadImage(Context context, String key, String outputPath, int width, int height, float scale,
                                float offsetX, float offsetY) {
        if (bitmap != null && sourcePath != null && !sourcePath.equals(key)) {
            submitMission();
        }
        List<AlbumImageItem> items = ((SelectPhotoActivity) getHostActivity()).selectedItems;
        index = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMedia().getKey().equals(key)) {
                index = i;
            }
        }
        sourcePath = key;
        imagePath = key;
        savePath = outputPath;
        targetWidth = width;
        targetHeight = height;
        boolean reset = scale == 1f && offsetX == 0f && offsetY == 0f;
        displayMatrix.reset();
        baseMatrix.reset();
        if (!reset) {
            displayMatrix.setScale(scale, scale);
            displayMatrix.postTranslate(offsetX, offsetY);
        }
        new BitmapLoadTask(this, 0, reset).execute(new String[] { key });
    }

    /** Saves the crop shown now and, when done, closes. */
    public final void confirmCrop() {
        Bitmap cropped = cropImageView.getCroppedBitmap(targetWidth, targetHeight);
        if (cropped == null) {
            close();
            return;
        }
        finishRequested = true;
        new SaveBitmapTask(this, new Matrix(cropImageView.getImageMatrix()), index, new Matrix(cropImageView.getDisplayMatrix()))
                .execute(new Bitmap[] { cropped });
    }

    /** Queues the crop shown now to be written in the background. */
    private void submitMission() {
        CropMission mission = new CropMission();
        mission.bitmap = cropImageView.getCroppedBitmap(targetWidth, targetHeight);
        mission.sourcePath = sourcePath;
        mission.savePath = savePath;
        mission.matrix = new Matrix(cropImageView.getImageMatrix());
        mission.displayMatrix = new Matrix(cropImageView.getDisplayMatrix());
        mission.index = index;
        synchronized (waitingMissions) {
            if (runningMissions.isEmpty()) {
                runningMissions.add(mission);
                CropSaveRunnable runnable = new CropSaveRunnable(this);
                runnable.mission = mission;
                executor.execute(runnable);
            } else {
                waitingMissions.add(mission);
            }
        }
    }

    /** A save ended; after a confirm, once nothing is left to write, the crop page closes. */
    final void onSaveFinished() {
        boolean idle;
        synchronized (waitingMissions) {
            idle = runningMissions.isEmpty() && waitingMissions.isEmpty();
        }
        if (finishRequested && idle) {
            finishRequested = false;
            getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    close();
                }
            });
        }
    }

    /** Back to the album. */
    final void close() {
        if (bitmap != null) {
            cropImageView.setImageBitmap(null);
            bitmap.recycle();
            bitmap = null;
        }
        sourcePath = null;
        ((SelectPhotoActivity) getHostActivity()).showAlbumFragment();
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
