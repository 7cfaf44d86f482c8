/*
 * Row data wrapping one UserTask, tied to the index_item_task layout through getViewId.
 */
package com.iflytek.ichang.items;

import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ichang.domain.UserTask;
import com.iflytek.ihou.chang.app.R;

public final class UserTaskItem implements ItemData {
    public UserTask task;

	@Override
	public final int getViewId() {
		return R.layout.index_item_task;
	}

    
}
