/*
 * Item data that holds a title and a subtitle, drawn with the dynamic_title_item layout.
 */
package com.iflytek.ichang.items;

import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ihou.chang.app.R;

public final class TitleSubtitleInfo implements ItemData {
	public String title;
	public String subtitle;

	@Override
	public final int getViewId() {
		return R.layout.dynamic_title_item;
	}

}
