package com.iflytek.ichang.activity.gallary;

import android.widget.ImageView;
import android.widget.TextView;

/** Views of one album (bucket) row, and the id of the album it shows. */
final class BucketViewHolder {
    ImageView coverView;
    TextView nameView;
    TextView countView;
    String bucketId;
}
