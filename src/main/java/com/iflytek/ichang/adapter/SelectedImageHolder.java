package com.iflytek.ichang.adapter;

import android.widget.ImageView;

/**
 * Views of one picked-image cell of {@link SelectedImageAdapter}, kept as the cell's tag.
 */
public class SelectedImageHolder {

    public ImageView imageView;
    public ImageView removeView;
}
