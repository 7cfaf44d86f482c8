/*
 * A static row whose only job is to forward taps: the listener passed as the first initObj
 * argument goes on both the more_view child and the row itself, and refreshItem binds no data.
 */
package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.utils.StringUtils;

/**
 * 点击事件Item
 * 
 */
public class ClickListenerItem implements AdapterItem {

	private View.OnClickListener clickListener;

	@Override
	public void initObj(Object... aArgs) {
		// With no arguments the listener stays null, so neither view gets a click handler.
		if (StringUtils.getLength(aArgs) > 0) {
			clickListener = (View.OnClickListener) aArgs[0];
		}
	}

	@Override
	public int layoutId() {
		return R.layout.click_listener_item;
	}

	@Override
	public void inflateUI(View convertView) {
		convertView.findViewById(R.id.more_view).setOnClickListener(clickListener);
		convertView.setOnClickListener(clickListener);
	}

	@Override
	public void refreshItem(Object aItem, int aPosition, int aPageType) {

	}
}
