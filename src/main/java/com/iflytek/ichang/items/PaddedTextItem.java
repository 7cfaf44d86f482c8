/*
 * Binds a PaddedTextItemData into the item_padded_txt row. inflateUI caches the text and padding
 * views and makes the container clickable. refreshItem applies the text and the vertical padding
 * from the data. A tap on the container is forwarded to the click listener stored on the most
 * recently bound data.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.utils.StringUtils;

public class PaddedTextItem implements View.OnClickListener, AdapterItem {

    private PaddedTextItemData item;

    @Override
    public void initObj(Object... obj) {
    }

    @Override
    public int layoutId() {
        return R.layout.item_padded_txt;
    }

    @Override
    public void inflateUI(View convertView) {
        container = convertView.findViewById(R.id.containerView);
        container.setOnClickListener(this);

        textView = ((TextView) convertView.findViewById(R.id.textView));

        paddingView = convertView.findViewById(R.id.content_padding);
    }

    @Override
    public void refreshItem(Object itemData, int cursor, int itemCount) {
        item = (PaddedTextItemData) itemData;

        // Empty text is not written, so the view keeps whatever text it already shows.
        if (!StringUtils.isEmpty(item.text)) {
            textView.setText(item.text);
        }

        // Only top and bottom come from the data; left and right keep the padding view's current
        // values.
        paddingView.setPadding(
                paddingView.getPaddingLeft(), item.paddingTop, paddingView.getPaddingRight(), item.paddingBottom);
    }

    @Override
    public void onClick(View view) {
        // Nothing happens before the first bind or when the data has no listener.
        if (item != null && item.clickListener != null) {
            item.clickListener.onClick(view);
        }
    }

    private TextView textView;

    private View container;

    private View paddingView;
}
