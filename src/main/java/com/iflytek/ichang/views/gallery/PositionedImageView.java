package com.iflytek.ichang.views.gallery;

import android.content.Context;
import android.widget.ImageView;

/**
 * Banner image that knows which of the banner's images it shows.
 */
final class PositionedImageView extends ImageView {

    /** Index of the image among the banner's images. */
    int position;

    PositionedImageView(Context context) {
        super(context);
    }
}
