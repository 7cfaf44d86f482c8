/*
 * Holds the image, action button and two mask views of one grid cell, filled by PhotoGridAdapter
 * and stored as the cell's tag.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;
import android.widget.ImageView;

import com.iflytek.ichang.views.RoundImageView;

//图片列表的布局holder
public final class PhotoViewHolder {

    public PhotoViewHolder() {
    }

    public RoundImageView image;
    public ImageView actionButton;
    public View selectedMask;
    public View dimMask;
}
