package com.iflytek.ichang.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Views of one {@link RoomTypeAdapter} row, kept as the row's tag: the type's name and its selected mark.
 */
public class RoomTypeViewHolder {

    public TextView nameView;
    public View selectedMark;
}
