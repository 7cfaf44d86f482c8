/*
 * A WorksInfo with a rank, whose getViewId returns the same layout id that UserItem.layoutId
 * returns.
 */
package com.iflytek.ichang.items;

import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ichang.domain.WorksInfo;

/**
 * 作品排名对象
 */
public class RankedWorksInfo extends WorksInfo implements ItemData {
	/** 排名 */
	public int	rank;

	@Override
	public int getViewId() {
		return 2130903345;
	}
}
