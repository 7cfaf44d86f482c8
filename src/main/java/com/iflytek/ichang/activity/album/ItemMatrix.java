/*
 * A Matrix that also implements Serializable and records the AlbumImageItem it was created for.
 */
package com.iflytek.ichang.activity.album;

import android.graphics.Matrix;

import java.io.Serializable;

public final class ItemMatrix extends Matrix implements Serializable {

    public ItemMatrix(AlbumImageItem albumimageitem) {
        owner = albumimageitem;
    }

    final AlbumImageItem owner;
}
