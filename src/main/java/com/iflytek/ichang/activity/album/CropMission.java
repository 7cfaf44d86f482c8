package com.iflytek.ichang.activity.album;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/** One crop to write in the background: the cut picture, its size, where it goes, and the crop it came from. */
public final class CropMission {
    public Bitmap bitmap;
    public int targetWidth;
    public int targetHeight;
    public String sourcePath;
    public String savePath;
    public Matrix matrix;
    public Matrix displayMatrix;
    public int index;
}
