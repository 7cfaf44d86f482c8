/*
 * Data for one row of works in WorksRowItem, where rowIndex feeds the rank numbers and sourceType
 * is checked on click.
 */
package com.iflytek.ichang.items;

import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

public final class WorksRowInfo implements ItemData {
	//数据项
	public List<WorksInfo> works;
	
	//来源
	public int sourceType;
	
	//第几行
	public int rowIndex;

	public WorksRowInfo() {
		// Starts as an empty list, so works is not null for a new row.
		this.works = new ArrayList<WorksInfo>();
	}
	
	@Override
	public final int getViewId() {
		return R.layout.hotwork_item_3;
	}
}
