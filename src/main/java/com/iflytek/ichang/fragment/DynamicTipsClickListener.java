/*
 * Click handler that only dismisses the ShowTipsView it was built with. Unlike the filter tip's
 * listener, it stores no preference and starts no reload.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.views.ShowTipsView;

/**
 * 点击之后，关闭提示
 */
final class DynamicTipsClickListener implements View.OnClickListener {
	final DynamicTipsCallback owner;
	final ShowTipsView tipsView;
    DynamicTipsClickListener(final DynamicTipsCallback owner, final ShowTipsView tipsView){
		this.owner = owner;
		this.tipsView = tipsView;
	}
	
	@Override
	public final void onClick(final View v) {
		tipsView.dismiss();
	}
}
