/*
 * Binds a String section title to a group header row. The labels "热门" and "其他" are drawn at 14dip
 * bold, and every other title at 20dip in the default typeface.
 */
package com.iflytek.ichang.items;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.AdapterItem;

/**
 * 
 * 分组标题Item
 */
public class TagHeaderItem implements AdapterItem {

	private TextView titleView;

	/*
	 * (non-Javadoc)
	 * @see com.iflytek.ichang.adapter.AdapterItem#initObj(java.lang.Object[])
	 */
	@Override
	public void initObj(Object... objs) {
	}

	@Override
	public int layoutId() {
		return R.layout.group_title;
	}

	@Override
	public void inflateUI(View convertView) {
		titleView = (TextView) convertView.findViewById(R.id.title_view);
	}

	@Override
	public void refreshItem(Object item, int position, int pageType) {
		String title = (String) item;
		// Both size and typeface are set in each branch, so a recycled header never keeps the
		// previous title's style.
		if ("热门".equals(title) || "其他".equals(title)) {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			titleView.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			titleView.setTypeface(Typeface.DEFAULT);
		}
		titleView.setText(title);
	}
}
