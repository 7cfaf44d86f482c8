package com.iflytek.ichang.views;

import android.graphics.Bitmap;

/**
 * Picture a {@link ViewTouchImage} shows, decoded when it is shown.
 */
interface ImageSource {

    Bitmap getBitmap();
}
