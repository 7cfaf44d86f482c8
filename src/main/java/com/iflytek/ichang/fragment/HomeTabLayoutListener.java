/*
 * Finishes the home tab setup after a layout pass, once view widths are known: it narrows the dot
 * marker to a third of its measured width, attaches the pager adapter over the tab fragments and
 * shows the selected tab.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.iflytek.ichang.adapter.PageFragmentAdapter;
import com.iflytek.ihou.chang.app.R;

final class HomeTabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final MainHomeTabFragment fragment;

	HomeTabLayoutListener(MainHomeTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void onGlobalLayout() {
		// The listener is removed at once, so this setup runs only once even when later layouts
		// fire the observer again.
		this.fragment.tabContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		View dotMarker = (View) this.fragment.findView(R.id.tab_container_dot_marker);
		// For example, a measured width of 900 pixels becomes a marker 300 pixels wide.
		int width = dotMarker.getWidth();
		ViewGroup.LayoutParams layoutParams = dotMarker.getLayoutParams();
		// The marker spans one of the three tabs.
		layoutParams.width = (width / 3);
		dotMarker.setLayoutParams(layoutParams);
		this.fragment.viewPager.setAdapter(new PageFragmentAdapter(this.fragment.getChildFragmentManager(), this.fragment.tabFragments));
		// A pending tab switch overrides the stored selection and selects tab 2.
		if (this.fragment.pendingTabSwitch)
			this.fragment.selectedTab = 2;
		this.fragment.viewPager.setCurrentItem(this.fragment.selectedTab);
	}
}
