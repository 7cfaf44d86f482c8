package com.iflytek.ichang.items;

import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ichang.domain.WorksInfo;

/**
 * 作品列表数据
 * 
 *
 */
public class JoinedChorusWorksInfo extends WorksInfo implements ItemData {

	/**
	 * Returns the same layout as JoinedChorusWorksItem.layoutId(); keep the two in step.
	 */
	@Override
	public int getViewId() {
		return R.layout.i_works_item4;
	}

}
