/*
 * Holds one selectable photo: its MediaItem, a working path, a rotation, the display matrix that
 * records the chosen crop and the matrix the original image started with. The crop getters read
 * scale and translation straight out of the display matrix and fall back to neutral values while
 * it is null or still identity. Both matrices start as ItemMatrix instances, which are
 * Serializable like the item itself.
 */
package com.iflytek.ichang.activity.album;

import android.graphics.Matrix;

import com.iflytek.ichang.utils.DeviceUtils;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.io.Serializable;

/**
 * 可被选中的照片.
 */
public class AlbumImageItem implements Serializable {
    /**
     * Read from DeviceUtils each time an item is constructed.
     */
    private String rootPath = DeviceUtils.getRootPath(IchangApplication.getAppContext());

    public AlbumImageItem(MediaItem media, String path) {
        this.media = media;
        this.path = path;
    }

    public final String getRootPath() {
        return rootPath;
    }

    // 对应的媒体信息
    private MediaItem media;
    // 存储路径
    private String path;

    public final MediaItem getMedia() {
        return media;
    }

    public final String getPath() {
        return path;
    }

    /**
     * PhotoGridAdapter shows the photo from this path when it is non-empty and falls back to the
     * media file path otherwise.
     */
    public final void setPath(String s) {
        path = s;
    }

    // 图片的矩阵
    private Matrix imageMatrix = new ItemMatrix(this);

    public final Matrix getImageMatrix() {
        return imageMatrix;
    }

    public final void setImageMatrix(Matrix imagematrix) {
        imageMatrix = imagematrix;
    }

    //图片旋转角度
    /** The crop chosen for this picture: scale of its display matrix (1 when not cropped yet). */
    public final float getCropScale() {
        return matrixValue(Matrix.MSCALE_X, 1f);
    }

    public final float getCropOffsetX() {
        return matrixValue(Matrix.MTRANS_X, 0f);
    }

    public final float getCropOffsetY() {
        return matrixValue(Matrix.MTRANS_Y, 0f);
    }

    /**
     * A matrix scaled by 2 and translated by (30, -10) yields scale 2 and offsets 30 and -10; a
     * null or identity matrix returns the given default, so an uncropped item reports scale 1 and
     * offsets 0.
     */
    private float matrixValue(int index, float none) {
        if (imageMatrix == null || imageMatrix.isIdentity()) {
            return none;
        }
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[index];
    }

    /**
     * Starts at 0 and is stored as given, with no range check.
     */
    private int rotation = 0;

    public final int getRotation() {
        return rotation;
    }

    public final void setRotation(int rotation) {
        this.rotation = rotation;
    }

    // 原图的初始Matrix
    private Matrix originMatrix = new ItemMatrix(this);

    public final Matrix getOriginMatrix() {
        return originMatrix;
    }

    public final void setOriginMatrix(Matrix originmatrix) {
        originMatrix = originmatrix;
    }

}
