/*
 * Holds the image, title and score bar views of one inflated row; RecomAdapter fills it in and
 * stores it as the row's tag.
 */
package com.belratix.mandroid.recommend.view;

import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 每行展示的内容实体
 */
final class RowViewHolder {
    final Track4ListView listView;
    protected ImageColorView image;
    protected TextView title;
    protected ProgressBar progress;

    RowViewHolder(Track4ListView listView) {
        this.listView = listView;
    }

}
