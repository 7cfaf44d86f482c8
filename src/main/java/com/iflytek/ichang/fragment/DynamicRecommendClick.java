/*
 * Click handler that opens the recommended-users screen with mode 2. It uses neither the clicked
 * view nor the stored fragment.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.RecommendUserActivity;

/**
 * 点击"推荐关注"之后，跳转到推荐关注页面
 */
final class DynamicRecommendClick implements View.OnClickListener {
	final DynamicFragment fragment;
    DynamicRecommendClick(final DynamicFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(final View v) {
		RecommendUserActivity.startWithMode(2);
	}
}
