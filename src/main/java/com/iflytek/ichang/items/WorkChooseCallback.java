/*
 * Asked by the choose and row-mode listeners whether a work counts as chosen after a tap.
 */
package com.iflytek.ichang.items;

import com.iflytek.ichang.domain.WorksInfo;

public interface WorkChooseCallback {
	/** 返回当前对象是否处于选择状态 */
	boolean isChosen(WorksInfo worksInfo);
}
