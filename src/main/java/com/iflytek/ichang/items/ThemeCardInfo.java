/*
 * A ThemeInfo that can also serve as list item data. It reports the same view id that
 * ThemeCardItem.layoutId returns.
 */
package com.iflytek.ichang.items;

import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ichang.domain.ThemeInfo;

public class ThemeCardInfo extends ThemeInfo implements ItemData {

	@Override
	public int getViewId() {
		return 2130903396;
	}

}
