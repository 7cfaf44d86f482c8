/*
 * Hosts the song-picking section: a ViewPager whose three pages are the song home page, the
 * picked-songs page and the local works page, with three tabs above it and two search entries. Tab
 * clicks and selectTab move the pager, and pager changes are handled by
 * SelectSongPageChangeListener. updateTabColors highlights the tab at a given position. A tip for
 * the third tab is set up through a layout listener when the select_song_record_tip_boolean
 * preference is true, and hidden otherwise. Activity results are forwarded to all three pages.
 */
package com.iflytek.ichang.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.activity.studio.SearchCenterActivity;
import com.iflytek.ichang.adapter.PageFragmentAdapter;
import com.iflytek.ichang.utils.LoginUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ihou.chang.R;

/**
 * 点歌
 */
public class SelectSongFragment extends BaseFragment implements View.OnClickListener{
	private ViewPager viewPager;
	private View searchSongView;
	private View searchSingerView;

	FrameLayout container;
	/**
	 * Tab index matches pager page index, and onClick and selectTab rely on this.
	 */
	TextView[] tabs;
	TextView tipView;
	/**
	 * Index of the page shown; starts at 0, the song home page.
	 */
	int currentTab = 0;
	private Fragment[] pages;

	/**
	 * 选中的tab高亮，其余恢复普通颜色
	 */
	void updateTabColors(int position) {
		// Exactly one tab gets the selected color and all others the normal color; a position
		// outside 0 to 2 leaves every tab normal.
		for (int index = 0; index < tabs.length; index++) {
			if (index == position) {
				tabs[index].setTextColor(getResources().getColor(R.color.tab_selected));
			} else {
				tabs[index].setTextColor(getResources().getColor(R.color.tab_normal));
			}
		}
	}

	void postTipTask() {
		// The tip task runs 300 ms after this call, on the tip view's thread.
		tipView.postDelayed(new SelectSongTipAnimationTask(this), 300L);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.layout_select_song_tab;
	}

	@Override
	protected final void initViews() {
		BaseFragmentActivity.applyStatusBarPadding((View) findView(R.id.topGroup));
		viewPager = (ViewPager) findView(R.id.multi_page_content);
		searchSongView = (View) findView(R.id.searchSongView);
		searchSingerView = (View) findView(R.id.searchSingerView);
		// Three tabs, one for each of the three pages created in initData.
		tabs = new TextView[3];
		tabs[0] = (TextView) findView(R.id.rankingText);
		tabs[1] = (TextView) findView(R.id.subscribeText);
		tabs[2] = (TextView) findView(R.id.recordText);
		container = (FrameLayout) findView(R.id.topTabGroup);
	}

	@Override
	protected final void initData() {
		pages = new Fragment[3];
		pages[0] = new SelectSongChildFragment();
		pages[1] = new SelectSongChildSelected();
		pages[2] = new SelectSongChildLocal();
		viewPager.setAdapter(new PageFragmentAdapter(getChildFragmentManager(), pages));
		// The first page is shown without animation.
		viewPager.setCurrentItem(currentTab, false);
		tipView = (TextView) findView(R.id.tipView);
		// A missing preference counts as true, so the tip setup runs until the value is stored as
		// false.
		if (PreferenceUtils.getInstance().getBoolean("select_song_record_tip_boolean", true)) {
			tabs[2].getViewTreeObserver().addOnGlobalLayoutListener(new SelectSongLayoutListener(this));
		} else {
			tipView.setVisibility(View.GONE);
		}
	}

	@Override
	protected final void initListeners() {
		viewPager.setOnPageChangeListener(new SelectSongPageChangeListener(this));
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		searchSongView.setOnClickListener(this);
		searchSingerView.setOnClickListener(this);
		// A layout listener on the tab group is given this fragment and reads the group's width
		// after layout.
		container.getViewTreeObserver().addOnGlobalLayoutListener(new SelectSongTabWidthListener(this));
	}
	
	public final void selectTab(int tab) {
		// Does nothing when the tab is already current or the pager is not created yet (or is
		// already scrolling to it); the switch happens without animation, so without the scroll
		// that moves the underline: it is moved here.
		if (currentTab != tab && viewPager != null && viewPager.getCurrentItem() != tab) {
			viewPager.setCurrentItem(tab, false);
			// The indicator moves in steps of one tab width, the container width divided by 3: a
			// 1080-px container gives 360-px steps.
			LoginUtils.moveIndicator(container, currentTab, tab, 0, container.getWidth() / tabs.length);
			currentTab = tab;
		}
	}
	
	/**
	 * 打开点歌主页
	 */
	public static void start(Context c) {
		startWithSubpage(c, 0);
	}
	
	/**
	 * 带subpageId的打开点歌主页
	 * @param: subpageId 要选择的子tab
	 */
	public static void startWithSubpage(Context c, int subpageId) {
		Bundle bundle = new Bundle();
		bundle.putInt("subpageId", subpageId);
		// The chosen subpage travels as the subpageId extra to HomeActivity.
		HomeActivity.startAtTabWithExtras(c, bundle, 2130903281);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if(v == tabs[0]) {
			// The one-argument setCurrentItem lets the pager scroll with animation, unlike the
			// jump in selectTab.
			viewPager.setCurrentItem(0);
		} else if (v == tabs[1]) {
			viewPager.setCurrentItem(1);
		} else if (v == tabs[2]) {
			viewPager.setCurrentItem(2);
		} else if (v == searchSongView) {
			// Both search entries open the same search screen, with mode 0 for songs and 1 for
			// singers.
			SearchCenterActivity.startWithMode(getHostActivity(), 32768, 0);
		} else if (v == searchSingerView) {
			SearchCenterActivity.startWithMode(getHostActivity(), 32768, 1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(pages != null) {
			// Each page receives every result, so the local works page can act on its request 81.
			for(Fragment f : pages) {
				f.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
