/*
 * Async task that saves the first bitmap it is given to the fragment's savePath and then informs
 * the host SelectPhotoActivity. saveBitmap runs from doInBackground, shows a progress message and
 * writes the bitmap at quality 75 through the content resolver, returning true only after the
 * stream opened and compress succeeded. onPostExecute hides the progress, calls onPhotoCropped
 * with the constructor's matrices and index on success, then calls the fragment's onSaveFinished.
 */
package com.iflytek.ichang.activity.album;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

final class SaveBitmapTask extends IChangAsyncTask
{
    final CropImageFragment fragment;
    /**
     * The matrices and index are only carried through to onPhotoCropped; this task does not apply
     * them to the bitmap.
     */
    final Matrix matrix;
    final int index;
    final Matrix displayMatrix;

    SaveBitmapTask(CropImageFragment fragment, Matrix matrix, int index,
                   Matrix displayMatrix) {
        this.fragment = fragment;
        this.matrix = matrix;
        this.index = index;
        this.displayMatrix = displayMatrix;
    }

    protected final Object doInBackground(Object[] bitmaps) {
        return this.saveBitmap((Bitmap[])bitmaps);
    }

    protected final void onPostExecute(Object aBoolean) {
        Boolean isSaved = (Boolean) aBoolean;
        ((SelectPhotoActivity) fragment.getHostActivity()).hideProgress();
        // A failed save skips onPhotoCropped but still ends the fragment's save below.
        if(isSaved)
        {

            ((SelectPhotoActivity) fragment.getHostActivity()).onPhotoCropped(fragment.sourcePath, fragment.savePath, matrix, this.index, displayMatrix);
        }
        fragment.onSaveFinished();
    }

    private Boolean saveBitmap(Bitmap... bitmaps)
    {
        Boolean result;
        if (StringUtils.isEmpty(bitmaps))
        {
            result = false;
        }
        else
        {
            Bitmap bitmap = bitmaps[0];
            // Only bitmaps[0] is written; a null or recycled one yields false without opening a
            // stream.
            if(bitmap != null && !bitmap.isRecycled())
            {

                ((SelectPhotoActivity) fragment.getHostActivity()).showProgress("保存中...");
                OutputStream outputStream = null;
                try
                {
                    try
                    {
                        Uri imageUri = Uri.fromFile(new File(fragment.savePath));
                        if (fragment.contentResolver == null)
                        {
                            fragment.contentResolver = fragment.getHostActivity().getContentResolver();
                        }
                        outputStream = fragment.contentResolver.openOutputStream(imageUri);
                        // Returning from inside the try still runs the finally block that closes
                        // the stream.
                        if (outputStream == null)
                        {
                            return false;
                        }
                        if (!bitmap.compress(fragment.compressFormat, 75, outputStream))
                        {
                            return false;
                        }
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        result = false;
                        return result;
                    }
                }
                finally
                {
                    try
                    {
                        outputStream.close();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
                // Reached only after a successful compress; an IOException while opening or
                // writing returns false above.
                result = true;
            }
            else
            {
                result = false;
            }
        }
        return result;
    }
}
