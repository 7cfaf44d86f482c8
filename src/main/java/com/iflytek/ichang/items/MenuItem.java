/*
 * Renders a menu row from a MenuItemData model. inflateUI finds the text, container and badge
 * views and loads one icon drawable. refreshItem sets the text, the container's click listener,
 * whether the icon sits left of the text, and the badge's visibility.
 */
package com.iflytek.ichang.items;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.AdapterItem;

public class MenuItem implements AdapterItem {

    private Drawable drawable;

    private MenuItemData item;

    private TextView text;
    private View container;

    private View badge;

    @Override
    public void initObj(Object... args) {

    }

    @Override
    public int layoutId() {
        return R.layout.menu_item;
    }

    @Override
    public void inflateUI(View rootView) {
        text = (TextView) rootView.findViewById(R.id.menu_text);
        container = rootView.findViewById(R.id.menu_container);
        drawable = rootView.getResources().getDrawable(R.drawable.apply_icon);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set once here to
        // its minimum size; with the default empty bounds the icon would not appear.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());

        badge = rootView.findViewById(R.id.badge);
    }

    @Override
    public void refreshItem(Object model, int position, int convertType) {

        item = (MenuItemData) model;

        text.setText(item.text);
        container.setOnClickListener(item.clickListener);

        if (item.showIcon) {
            text.setCompoundDrawables(drawable, null,null,null);
        } else {
            // Clearing the icon matters because a recycled row may still carry it from an earlier
            // item.
            text.setCompoundDrawables(null, null,null,null);
        }

        badge.setVisibility(item.showBadge ? View.VISIBLE : View.GONE);
    }
}
