package com.iflytek.ichang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * Spinner with a "loading" line, shown over content while it loads (layout base_loading).
 */
public class BaseLoadingView extends LinearLayout {

    public BaseLoadingView(Context context) {
        this(context, null);
    }

    public BaseLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(com.iflytek.ihou.chang.R.layout.base_loading, this, true);
    }
}
