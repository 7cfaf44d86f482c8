/*
 * Item data that holds a list of singers and returns a fixed layout id from getViewId.
 */
package com.iflytek.ichang.items;

import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ichang.domain.studio.Singer;

import java.util.List;

/**
 * @类说明: 歌手列表
 */
public final class SingerListItem implements ItemData {
	/**
	 * 歌手列表
	 */
	public List<Singer> singers;

	@Override
	public final int getViewId() {
		return 2130903343;
	}
}
