package com.iflytek.ichang.views;

import android.content.Context;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.ihou.chang.R;

/**
 * The header of a tag's works list: a hint line, a stub for the tag's details and a progress
 * spinner, each found by its id.
 */
public class TagHeaderView extends LinearLayout {

    public TagHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        TextView hint = new TextView(context);
        hint.setId(R.id.host_tag_head_hint);
        addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ViewStub stub = new ViewStub(context, R.layout.stub_fragment_cover_list_tag_header_stub);
        stub.setId(R.id.tag_header_stub);
        addView(stub, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ProgressBar progress = new ProgressBar(context);
        progress.setId(R.id.host_tag_list_progress);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The header's laid-out height. */
    public final int getHeaderHeight() {
        return getHeight();
    }
}
