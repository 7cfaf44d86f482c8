/*
 * Click handler that opens the followed-people screen through
 * MyCarePersonActivity.startFromFragment. It passes the dynamic fragment's parent fragment rather
 * than the fragment itself.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.user.MyCarePersonActivity;

/**
 * 点击跳转到我关注的人页面
 */
final class DynamicCareClickListener implements View.OnClickListener {
	final DynamicFragment fragment;
    DynamicCareClickListener(final DynamicFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(final View v) {
		MyCarePersonActivity.startFromFragment(fragment.getParentFragment());
	}
}
