/*
 * Binds one lyric line to a single text view in an adapter row: inflateUI looks up the view once,
 * and each refreshItem call sets the line's text and, when the line has one, its text color.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.lyric.LyricLine;

public class ColoredTextItem implements AdapterItem {

    private LyricLine item;
    
    private TextView titleText;

    @Override
    public void initObj(Object... args) {
    }

    @Override
    public int layoutId() {
        return R.layout.colored_text_item;
    }

    @Override
    public void inflateUI(View rootView) {
        titleText = (TextView) rootView.findViewById(R.id.text);
    }

    @Override
    public void refreshItem(Object model, int position, int convertType) {
        item = (LyricLine) model;
        
        // A color of zero leaves the text color unchanged, so a recycled row can keep the color an
        // earlier line set.
        if(item.getColor()!=0){
            titleText.setTextColor(item.getColor());
        }
        
        titleText.setText(item.getText());
    }
}
