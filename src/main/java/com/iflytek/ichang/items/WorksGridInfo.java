package com.iflytek.ichang.items;

import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ihou.chang.app.R;

public class WorksGridInfo extends WorksInfo implements ItemData{

	@Override
	public int getViewId() {
		// Same layout as WorksGridItem.layoutId(); the two must stay equal.
		return R.layout.square_square_grid_gridview_item;
	}

	/** An MV work, shown with the MV badge. */
	public boolean isMV() {
		return "mv".equals(coverType);
	}

}
