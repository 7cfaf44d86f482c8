package com.iflytek.ichang.views;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A panel of text tags (MV labels, search words) that wrap into rows; clicking one tells the
 * {@link OnTagClickListener} its text.
 */
public class MvTagView extends ViewGroup {

    OnTagClickListener tagClickListener;
    private int tagColor = Color.DKGRAY;
    private final int spacing;

    public MvTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    public final void setOnTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    /** The horizontal padding of a tag, in pixels. */
    public final int getItemPadding() {
        return spacing * 3;
    }

    /** Sets the label look: dark text on a light rounded background. */
    public final void init() {
        tagColor = Color.parseColor("#666666");
        removeAllViews();
    }

    /** Shows the tags shortest first, so more fit in a row. */
    public final void setTags(List<String> tags) {
        setTags(tags, true);
    }

    /** Shows the tags in place of the old ones, sorted shortest first when sort is true. */
    @SuppressWarnings("unchecked")
    public final void setTags(List<String> tags, boolean sort) {
        List<String> shown = new ArrayList<String>(tags);
        if (sort) {
            Collections.sort(shown, new LengthComparator(this));
        }
        removeAllViews();
        for (String tag : shown) {
            TextView view = TagsView.newTagView(getContext(), tag, spacing);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#f2f2f2"));
            background.setCornerRadius(spacing * 2);
            view.setBackgroundDrawable(background);
            view.setTextColor(tagColor);
            view.setOnClickListener(new TagClickListener(this, tag));
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = TagsView.measureRows(this, spacing, widthMeasureSpec);
        setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        TagsView.layoutRows(this, spacing, r - l);
    }
}
