/*
 * Loads the bitmap for a CropImageFragment off the UI thread and then puts it into the fragment's
 * crop view. Before loading, the host SelectPhotoActivity shows a loading indicator; after a good
 * load it is dismissed, while on failure onLoadFailed is called and the fragment closes. The
 * fragment's baseMatrix and displayMatrix decide how the image is shown: a saved non-identity
 * product is reapplied, otherwise the view computes an initial fit and the matrices are taken back
 * from it.
 */
package com.iflytek.ichang.activity.album;

import android.graphics.Matrix;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;

//异步加载bitmap的asynctask
final class BitmapLoadTask extends IChangAsyncTask {
    /**
     * i is the rotation used only when a saved matrix is reapplied; flag picks the reset path when
     * nothing is saved.
     */
    BitmapLoadTask(CropImageFragment cropimagefragment, int i, boolean flag) {
        super();
        fragment = cropimagefragment;
        rotation = i;
        reset = flag;
    }

    final CropImageFragment fragment;
    final int rotation;
    final boolean reset;

    @Override
    protected final Object doInBackground(Object[] params) {
        String paths[] = (String[])params;
        // The bitmap is read from fragment.imagePath, and params[0] only has to be non-empty; with
        // empty params the bitmap keeps its previous value, which onPostExecute then uses.
        if (!StringUtils.isEmpty(paths) && !StringUtils.isEmpty(paths[0]))
            fragment.bitmap = CropImageFragment.access$1900(fragment, fragment.imagePath);
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        if (fragment.bitmap != null && !fragment.bitmap.isRecycled()) {
            CropImageFragment.access$2700(fragment);

            // Saved state counts as present when display times base is not identity; base scale
            // 0.5 with display scale 2 multiplies to identity and takes an initial-fit path.
            Matrix matrix = new Matrix();
            matrix.set(fragment.baseMatrix);
            matrix.postConcat(fragment.displayMatrix);
            if (!matrix.isIdentity()) {
                fragment.cropImageView.setImage(fragment.bitmap, fragment.displayMatrix, rotation, fragment.baseMatrix);
                LogUtils.log(CropImageFragment.TAG, (new StringBuilder("custom display matrix:")).append(fragment.displayMatrix.toShortString()).append(" rotate=").append(rotation).toString());
            } else
            if (reset) {
                fragment.cropImageView.setImageBitmap(fragment.bitmap);
                fragment.cropImageView.setCompleteListener(CropImageFragment.access$3100(fragment));
            } else {
                // Without reset, setImage with true leaves the view's matrices ready, so they are
                // copied into the fragment at once for later loads.
                fragment.cropImageView.setImage(fragment.bitmap, true);
                fragment.baseMatrix.set(fragment.cropImageView.getBaseMatrix());
                fragment.displayMatrix.set(fragment.cropImageView.getDisplayMatrix());
                LogUtils.log(CropImageFragment.TAG, (new StringBuilder("init display matrix:")).append(fragment.displayMatrix.toShortString()).toString());
            }
            ((SelectPhotoActivity)fragment.getHostActivity()).dismissLoading();
        } else {
            ((SelectPhotoActivity)fragment.getHostActivity()).onLoadFailed();
            fragment.close();
        }
    }

    @Override
    protected final void onPreExecute() {
        ((SelectPhotoActivity)fragment.getHostActivity()).showLoading("\u52a0\u8f7d\u4e2d...");
    }
}
