package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.views.ShowTipsView;

/**
 * 关闭提示并记录过滤器提示已显示
 */
final class DynamicFilterTipsClickListener implements View.OnClickListener {
	final DynamicFilterTipsCallback owner;
	final ShowTipsView tipsView;
	final int yOffset;
    DynamicFilterTipsClickListener(final DynamicFilterTipsCallback owner, final ShowTipsView tipsView, final int yOffset){
		this.owner = owner;
		this.tipsView = tipsView;
		this.yOffset = yOffset;
	}
	
	@Override
	public final void onClick(final View v) {
		tipsView.dismiss();
		// The false flag is stored before reloading; the reload counts no new dynamics (-1, as a
		// pull to refresh does): yOffset is the tip's pixel offset, no count.
		PreferenceUtils.getInstance().putBoolean("dynamic_filter_type", false);
		owner.fragment.loadLatestDynamics(-1);
	}
}
