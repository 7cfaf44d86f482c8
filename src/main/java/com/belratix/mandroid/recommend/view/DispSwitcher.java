/*
 * ViewFlipper whose detach catches an IllegalArgumentException from the platform and stops
 * flipping instead, so the error does not propagate out of detaching.
 */
package com.belratix.mandroid.recommend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class DispSwitcher extends ViewFlipper {

    protected DispSwitcher() {
        super(null);
    }

    public DispSwitcher(Context context) {
        super(context);
    }

    public DispSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException iae) {
            stopFlipping();// 分离出错时停止翻转
        }
    }
}
