package com.iflytek.ichang.activity.album;

import android.widget.ImageView;
import android.widget.TextView;

/** Views of one folder row. */
final class FolderViewHolder {
    ImageView thumbView;
    TextView nameView;
    TextView countView;
}
