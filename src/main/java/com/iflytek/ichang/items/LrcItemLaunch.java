package com.iflytek.ichang.items;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.activity.studio.CropListActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.lyric.LyricLine;
import com.iflytek.ihou.chang.app.R;

/**
 * A lyric line of the crop list. Lines inside the chosen range are highlighted; a tap before the range
 * start moves the start there, any other tap moves the end there.
 */
public class LrcItemLaunch implements AdapterItem, View.OnClickListener {

    private CropListActivity activity;
    private TextView lineView;
    private int position;

    @Override
    public void initObj(Object... args) {
        activity = (CropListActivity) args[0];
    }

    @Override
    public int layoutId() {
        return R.layout.item_crop_lyric;
    }

    @Override
    public void inflateUI(View view) {
        lineView = (TextView) view.findViewById(R.id.lyric_line);
        lineView.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object item, int position, int count) {
        this.position = position;
        lineView.setText(((LyricLine) item).getText());
        lineView.setSelected(position >= activity.startIndex && position <= activity.endIndex);
    }

    @Override
    public void onClick(View v) {
        if (activity.startIndex < 0 || position < activity.startIndex) {
            activity.setStartIndex(position);
        } else {
            activity.setEndIndex(position);
        }
    }
}
