/*
 * Row data holding display text, tied to the item_more_text2 layout through getViewId.
 */
package com.iflytek.ichang.items;

import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ihou.chang.app.R;

public final class TextItemData implements ItemData {
    public String text;

	@Override
	public final int getViewId() {
		return R.layout.item_more_text2;
	}

    
}
