/*
 * Item data for a login or empty hint, drawn with the same layout that LoginHintItem inflates.
 */
package com.iflytek.ichang.items;

import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ihou.chang.app.R;

/**
 * 登录提示信息
 *
 */
public final class LoginHintInfo implements ItemData {
	public String hintText;
	public boolean loginRequired;
	@Override
	public final int getViewId() {
		return R.layout.dynamic_empty_page;
	}
}
