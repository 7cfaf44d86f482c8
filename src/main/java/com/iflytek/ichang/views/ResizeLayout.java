package com.iflytek.ichang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.iflytek.ichang.views.dialog.KeyboardChangeListener;

/**
 * A layout that reports its height changes, so a screen can tell when the soft keyboard opens
 * (the height shrinks) or closes (it grows back).
 */
public class ResizeLayout extends LinearLayout {

    private OnResizeListener resizeListener;
    private ScrollListener scrollListener;
    private KeyboardChangeListener keyboardListener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setOnResizeListener(OnResizeListener listener) {
        resizeListener = listener;
    }

    public final void setOnResizeListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public final void setOnKeyboardChangeListener(KeyboardChangeListener listener) {
        keyboardListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old height 0) is no resize.
        if (oldh == 0 || h == oldh) {
            return;
        }
        if (resizeListener != null) {
            resizeListener.onResize(h, oldh);
        }
        if (scrollListener != null) {
            scrollListener.onScrollChanged(h, oldh);
        }
        if (keyboardListener != null) {
            keyboardListener.onKeyboardChanged(h, oldh);
        }
    }
}
