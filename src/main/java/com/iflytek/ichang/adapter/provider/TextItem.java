package com.iflytek.ichang.adapter.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ihou.chang.app.R;

/**
 * An option row of a dialog list: a text with an optional colour (resource id) and left icon.
 */
public class TextItem implements ItemViewProvider {

    private final String text;
    private int textColorRes;
    private int iconRes;
    private Context context;

    public TextItem(String text) {
        this.text = text;
    }

    public TextItem setTextColor(int colorRes) {
        this.textColorRes = colorRes;
        return this;
    }

    public TextItem setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    /** Binds the item to the context its views are made in. */
    public ItemViewProvider build(Context context) {
        this.context = context;
        return this;
    }

    @Override
    public View getView(View convertView, int position, int reserved) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_option, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.option_text);
        textView.setText(text);
        if (textColorRes != 0) {
            textView.setTextColor(context.getResources().getColor(textColorRes));
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        return convertView;
    }
}
