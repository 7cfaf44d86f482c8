/*
 * Binds a TitleSubtitleInfo into two text views. Both are set on each refresh, so a null field
 * leaves its view empty rather than stale.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ihou.chang.app.R;

public class TitleSubtitleItem implements AdapterItem {

	private TextView titleText;
	private TextView subtitleText;

	private TitleSubtitleInfo data;

	@Override
	public void initObj(Object... params) {
	}

	@Override
	public int layoutId() {
		return R.layout.dynamic_title_item;
	}

	@Override
	public void inflateUI(View root) {
		titleText = (TextView) root.findViewById(R.id.dynamic_title_item);
		subtitleText = (TextView) root.findViewById(R.id.dynamic_subtitle_item);
	}

	@Override
	public void refreshItem(Object data, int position, int viewType) {
		// Any other data type bound here fails this cast with a ClassCastException.
		this.data = (TitleSubtitleInfo) data;
		titleText.setText(this.data.title);
		subtitleText.setText(this.data.subtitle);
	}

}
