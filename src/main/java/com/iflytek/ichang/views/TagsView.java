package com.iflytek.ichang.views;

import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Tags laid out left to right, wrapping to a new row when a row is full. Clicking a tag tells the
 * {@link TagSelectListener}.
 */
public class TagsView extends ViewGroup {

    TagSelectListener tagSelectListener;
    /** Gap between tags and between rows, in pixels. */
    final int spacing;

    public TagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    public final void setOnTagSelectListener(TagSelectListener listener) {
        tagSelectListener = listener;
    }

    /** Shows these tags in place of the old ones. */
    public final void setTags(List<TagItem> tags) {
        removeAllViews();
        for (TagItem tag : tags) {
            TextView view = newTagView(getContext(), tag.getText(), spacing);
            view.setBackgroundResource(tag.backgroundRes);
            view.setTextColor(getResources().getColor(tag.colorRes));
            view.setOnClickListener(new TagItemClickListener(this, tag));
            addView(view);
        }
    }

    /** A tag's text view in the common look. */
    static TextView newTagView(Context context, String text, int spacing) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setSingleLine(true);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setPadding(spacing * 3 / 2, spacing / 2, spacing * 3 / 2, spacing / 2);
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = measureRows(this, spacing, widthMeasureSpec);
        setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRows(this, spacing, r - l);
    }

    /** Measures the group's children in wrapping rows; gives the {width, height} they need. */
    static int[] measureRows(ViewGroup group, int spacing, int widthMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - group.getPaddingLeft() - group.getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        return new int[]{widest + group.getPaddingLeft() + group.getPaddingRight(),
                height + rowHeight + group.getPaddingTop() + group.getPaddingBottom()};
    }

    /** Places the measured children in wrapping rows within the given width. */
    static void layoutRows(ViewGroup group, int spacing, int width) {
        int maxRight = width - group.getPaddingRight();
        int x = group.getPaddingLeft();
        int y = group.getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            if (x > group.getPaddingLeft() && x + w > maxRight) {
                x = group.getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
