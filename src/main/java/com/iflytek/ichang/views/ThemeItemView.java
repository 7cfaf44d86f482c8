package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A theme tile: its picture loaded from a URL, with its name over the bottom edge.
 */
public class ThemeItemView extends FrameLayout {

    private final ImageView imageView;
    private final TextView nameView;

    public ThemeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setBackgroundColor(Color.parseColor("#66000000"));
        nameView.setSingleLine(true);
        nameView.setGravity(Gravity.CENTER);
        addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public final void setName(String name) {
        nameView.setText(name);
    }

    /** Same as {@link #setName(String)}. */
    public final void setTitle(String title) {
        setName(title);
    }

    /** Loads the tile's picture. */
    public final void setPoster(String url) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /** Same as {@link #setPoster(String)}. */
    public final void setCover(String url) {
        setPoster(url);
    }
}
