/*
 * Holds the data for one menu row drawn by MenuItem; by default the icon shows and the badge is
 * hidden.
 */
package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.ItemData;

public final class MenuItemData implements ItemData {

	public String text;

	public boolean showIcon = true;

	public boolean showBadge = false; 
	
	public View.OnClickListener clickListener;

	@Override
	public final int getViewId() {
		return R.layout.menu_item;
	}

}
