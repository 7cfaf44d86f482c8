/*
 * FrameLayout that hosts a ListView taken from an inflated layout, backed by an ItemAdapter over
 * displayLines with TextItem registered as its item type. onMeasure forces the height to nine rows
 * of 35 dp plus 10 px, whatever height the parent offers. onTouchEvent returns true for every
 * event that reaches this view, so none fall through to views behind it.
 */
package com.iflytek.ichang.views;


import com.iflytek.ichang.items.TextItem;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.lyric.LyricLine;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

public class ShowClipViewLyrics extends FrameLayout {
    private ListView listView;
    private final int linesPerPage = 9;
    private Handler scrollHandler;
    private int lineHeight = 35;
    private int scrollPosition = 0;
    private List<LyricLine> lyricLines = null;
    private List<LyricLine> displayLines = null;
    ItemAdapter lyricAdapter;


    public ShowClipViewLyrics(Context context, AttributeSet attrs) {
        super(context, attrs);

        scrollHandler = new ScrollHandler(this);

        // Inflated without a parent, so the root's XML layout params are dropped and MATCH_PARENT
        // params are supplied when adding it.
        View root = LayoutInflater.from(context).inflate(R.layout.galaxy_mixremind_list, null);
        listView = (ListView) root.findViewById(R.id.remindList);

        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Replaces the 35 px default with 35 dp converted to pixels.
        lineHeight = ViewUtils.dipToPx(context, 35.0F);

        displayLines = new ArrayList<LyricLine>();
        lyricAdapter = new ItemAdapter(context, displayLines);
        lyricAdapter.registerItem(TextItem.class);
        listView.setAdapter(lyricAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        // The height depends only on the row height: at density 2, 35 dp is 70 px, so the height
        // is 9*70+10 = 640 px. The width's mode is reused and the parent's height spec is ignored.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(lineHeight * 9 + 10, mode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
