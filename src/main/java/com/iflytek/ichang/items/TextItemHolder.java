package com.iflytek.ichang.items;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ihou.chang.app.R;

/**
 * Holder for TextItemData rows; it inflates the same layout that TextItemData.getViewId returns.
 */
public class TextItemHolder implements AdapterItem {

	private View container;
	private TextView textView;
	private TextItemData item;

	@Override
	public void initObj(Object... args) {
	}

	@Override
	public int layoutId() {
		return R.layout.item_more_text2;
	}

	@Override
	public void inflateUI(View view) {
		container = view.findViewById(R.id.container);
		textView = (TextView) view.findViewById(R.id.text);
	}

	@Override
	public void refreshItem(Object o, int position, int viewType) {
		// The row object must be a TextItemData, or this cast throws ClassCastException.
		item = (TextItemData) o;
		textView.setText(item.text);
	}
}
