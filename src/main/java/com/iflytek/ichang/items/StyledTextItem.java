/*
 * Binds a StyledTextItemData into item_styled_txt. inflateUI caches the text view. refreshItem
 * sets the text and all four paddings, then applies the size and color only where the data holds
 * something other than -1.
 */
package com.iflytek.ichang.items;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.AdapterItem;

/**
 * 自定义文本颜色和字号的文本item
 */
public class StyledTextItem implements AdapterItem {

    private StyledTextItemData item;

    @Override
    public void initObj(Object... obj) {
    }

    @Override
    public int layoutId() {
        return R.layout.item_styled_txt;
    }

    @Override
    public void inflateUI(View convertView) {
        container = convertView.findViewById(R.id.color_bar);

        textView = ((TextView) convertView.findViewById(R.id.text_view));
    }

    @Override
    public void refreshItem(Object itemData, int cursor, int itemCount) {
        item = (StyledTextItemData) itemData;

        textView.setText(item.text);
        // Padding is always written and defaults to 0 on each side.
        textView.setPadding(item.paddingLeft, item.paddingTop, item.paddingRight, item.paddingBottom);

        if (item.textSize != -1) {
            // COMPLEX_UNIT_PX means textSize is in raw pixels, not sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.textSize);
        }

        // As an ARGB int, -1 is also opaque white, so white can't be chosen; with -1 the view
        // keeps its current color.
        if (item.textColor != -1) {
            textView.setTextColor(item.textColor);
        }
    }

    private View container;

    private TextView textView;
}
