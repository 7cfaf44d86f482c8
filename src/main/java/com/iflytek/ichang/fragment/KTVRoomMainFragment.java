/*
 * Hosts the karaoke room screen: a two-page ViewPager with the hot-room list at index 0 and the
 * user's rooms at index 1, under a title bar with search, play-status, menu and side buttons. The
 * hooks restoreState, initViews, initData and initListeners fill the child fragment array, bind
 * views, size the tab spacers and attach the pager adapter and page-change listener, both of which
 * are given this fragment. The static helpers selectPage and scrollSlider take the fragment as an
 * argument, so they can be driven from outside the instance. The static currentPage decides which
 * child gets onActivityResult and which touch mode the host's sliding menu uses.
 */
package com.iflytek.ichang.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.ichang.activity.NoMusicActivity;
import com.iflytek.ichang.activity.SearchKRoomActivity;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.domain.PlayInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.im.listener.ImRefreshListener;
import com.iflytek.ichang.im.listener.ImStatusListener;
import com.iflytek.ichang.service.MusicPlayer;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.umeng.analytics.MobclickAgent;

public class KTVRoomMainFragment extends BaseFragment implements
		View.OnClickListener, ImStatusListener, ImRefreshListener {
	private Button searchButton;
	private Button playButton;
	private TextView titleView;
	View myTab;
	TextView hotTab;
	/**
	 * Static, so the selected page index is shared by every instance and outlives a recreated
	 * fragment; initListeners resets it to 0.
	 */
	static int currentPage = 0;
	private ViewPager viewPager;
	FrameLayout slideLayout;
	private Drawable arrowDrawable;
	private TextView tabTitle;
	/**
	 * Index 0 is the hot-room page and index 1 the user's rooms; restoreState and initData create
	 * entries only when missing, so restored children are kept.
	 */
	Fragment[] fragments;
	/**
	 * Half the display width in pixels, set in initData.
	 */
	int halfScreenWidth;

	// Updates the tab selection and the sliding menu touch mode for the selected page
	static void selectPage(KTVRoomMainFragment fragment, int page) {
		// Page values other than 0 and 1 leave both tab selections unchanged.
		if (page == 0) {
			fragment.hotTab.setSelected(true);
			fragment.myTab.setSelected(false);
		} else if (page == 1) {
			fragment.hotTab.setSelected(false);
			fragment.myTab.setSelected(true);
		}
		// Touch mode 1 on the hot page and 2 on any other page; onResume applies the same rule.
		if (page == 0) {
			((HomeActivity) fragment.getHostActivity()).getSlidingMenu().setTouchModeAbove(1);
		} else {
			((HomeActivity) fragment.getHostActivity()).getSlidingMenu().setTouchModeAbove(2);
		}
		currentPage = page;
		// Calls onResume on the newly shown child so it can refresh; this is skipped until the
		// array and that entry exist.
		if (fragment.fragments != null && fragment.fragments[currentPage] != null) {
			fragment.fragments[currentPage].onResume();
		}
	}

	// Moves the tab indicator along with the pager scroll
	static void scrollSlider(KTVRoomMainFragment fragment, int position, int offsetPixels, int pageWidth) {
		// Example: position 0, offset 270, width 540 gives scrollTo(-270, 0), half a page; nothing
		// moves while the width is 0.
		if (pageWidth != 0) {
			fragment.slideLayout.scrollTo(-(position * pageWidth + offsetPixels), 0);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle arg0) {
		super.onSaveInstanceState(arg0);
		if(fragments != null) {
			// FragmentManager.putFragment throws if a child is not currently in the manager; the
			// catch lets the rest of the state save finish.
			try {
				if(fragments[0] != null)
					getChildFragmentManager().putFragment(arg0, KTVHotRoomFragment.class.getSimpleName(), fragments[0]);
				if(fragments[1] != null)
					getChildFragmentManager().putFragment(arg0, KTVMYRoomFragment.class.getSimpleName(), fragments[1]);
			} catch(Exception e) {}
			
		}
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_sing_roominfo;
	}
	
	@Override
	protected final void restoreState(Bundle arg0) {
		super.restoreState(arg0);
		// getFragment can return null, and initData later replaces any null entry with a new
		// child.
		if(fragments == null) {
			fragments = new Fragment[2];
			try {
				fragments[0] = getChildFragmentManager().getFragment(arg0, KTVHotRoomFragment.class.getSimpleName());
				fragments[1] = getChildFragmentManager().getFragment(arg0, KTVMYRoomFragment.class.getSimpleName());
			} catch(Exception e) {}
		}
	}
	
	@Override
	protected final void initViews() {
		titleView = findView(R.id.textView_main_title);
		playButton = findView(R.id.mainBtnAudioAnimation);
		searchButton = findView(R.id.imageButtonRight);
		arrowDrawable = getResources().getDrawable(R.drawable.arrow_icon_center);
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set here or
		// the arrow is not drawn.
		arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
		hotTab = findView(R.id.room_main_hotroom);
		myTab = findView(R.id.room_main_myroom);
		tabTitle = findView(R.id.room_main_seperator);
		slideLayout = findView(R.id.layoutSlided);
		viewPager = findView(R.id.room_main_vp);
		// These three fields are declared near the end of the class.
		menuView = findView(R.id.imageButtonMenu);
		statusText = findView(R.id.statusTextView);
		sideButton = findView(R.id.room_main_titlebar_sold_bt);
	}
	
	@Override
	protected final void initData() {
		titleView.setText(R.string.main_title_karaoke);
		titleView.setTextColor(getResources().getColor(R.color.orthoMainPageTextColorSelected));
		searchButton.setBackgroundResource(R.drawable.title_search_icon_selector);
		playButton.setBackgroundResource(R.drawable.mainbottom_playing_animation);
		setArrowVisible(false);
		DisplayMetrics dm = getHostContext().getResources()
				.getDisplayMetrics();
		int arrowPaddingOffset = getHostContext().getResources().getDimensionPixelSize(R.dimen.home_room_main_arrow_padding);
		// Example: 1080 px wide gives 540 for the left spacer, and with a 20 px padding the right
		// spacer becomes 540 - 40 = 500.
		int roomWidth = dm.widthPixels*1/2 ;
		halfScreenWidth = roomWidth;
		View view = findView(R.id.room_main_left_spacing);
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width = roomWidth;
		view.setLayoutParams(layoutParams);
		View rightView = findView(R.id.room_main_right_spacing);
		ViewGroup.LayoutParams rightLayoutParams = rightView.getLayoutParams();
		rightLayoutParams.width = roomWidth - arrowPaddingOffset*2;
		rightView.setLayoutParams(rightLayoutParams);
		view.invalidate();
		// Keeps children recovered in restoreState instead of replacing them.
		if(fragments == null) {
			fragments = new Fragment[2];
		}
		if(fragments[0] == null) {
			fragments[0] = new KTVHotRoomFragment();
		}
		if(fragments[1] == null) {
			fragments[1] = new KTVMYRoomFragment();
		}
		// The child fragment manager makes both pages nested children of this fragment.
		viewPager.setAdapter(new RoomPagerAdapter(this,getChildFragmentManager()));
	}
	
	@Override
	protected final void initListeners() {
		searchButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		hotTab.setOnClickListener(this);
		myTab.setOnClickListener(this);
		sideButton.setOnClickListener(this);
		menuView.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new RoomPageChangeListener(this));
		// Resets the shared page index before the hot page is shown.
		currentPage = 0;
		showHotPage();
	}
	
	private void showHotPage() {
		viewPager.setCurrentItem(0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButtonRight:
			SearchKRoomActivity.launch();
			return;
		case R.id.mainBtnAudioAnimation:
			MobclickAgent.onEvent(IchangApplication.getAppContext(), "S004");
			// Opens details for the works playing now, otherwise for the last played uuid,
			// otherwise the no-music screen.
			WorksInfo works = MusicPlayer.getInstance().getCurrentWorks();
			if (works == null) {
				PlayInfo info = MusicPlayer.getLastPlayInfo();
				if (info == null || info.uuid == null) {
					NoMusicActivity.start(getHostContext());
				}else {
					WorksDetailsActivity.startWithUuid(getHostContext(), info.uuid);
				}
				return;
			}
			WorksDetailsActivity.startWithWorks(getHostContext(), works);
			return;
		case R.id.room_main_hotroom:
			MobclickAgent.onEvent(IchangApplication.getAppContext(), "K002");
			showHotPage();
			return;
		case R.id.room_main_myroom:
			MobclickAgent.onEvent(IchangApplication.getAppContext(), "K003");
			viewPager.setCurrentItem(1);
			return;
		case R.id.room_main_titlebar_sold_bt:
			((HomeActivity)getHostActivity()).onTitleBarButtonClick();
			return;
		case R.id.imageButtonMenu :
			HomeActivity mainActivity = (HomeActivity) getHostActivity();
			Object extra = mainActivity.getImStatusExtra();
			mainActivity.getImStatusCount();
			ViewUtils.handleImStatusClick(mainActivity, extra);
			return;
		default:
			return;
		}
	}
	
	public final void setArrowVisible(boolean visible) {
		if(visible) {
			// Puts the arrow on the right side of the tab title, spaced by a dimension resource.
			tabTitle.setCompoundDrawables(null, null, arrowDrawable, null);
			tabTitle.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.home_room_main_title_arrow_padding));
		} else {
			tabTitle.setCompoundDrawables(null, null, null, null);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The active child receives the result before this fragment's own handling runs.
		fragments[currentPage].onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// titleView is null until initViews has run, so views are not touched before then.
		if(titleView != null) {
			// Touch mode 1 is restored only while the host menu is closed.
			if(!((HomeActivity)getHostActivity()).getMenuHelper().isMenuShowing()) {
			((HomeActivity)getHostActivity()).getSlidingMenu().setTouchModeAbove(1);
			}
			setPlayAnimation(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(titleView != null) {
			if (currentPage == 0) {
				((HomeActivity) getHostActivity()).getSlidingMenu()
				.setTouchModeAbove(1);
			}else {
				((HomeActivity) getHostActivity()).getSlidingMenu()
				.setTouchModeAbove(2);
			}
			HomeActivity mainActivity = (HomeActivity) getHostActivity();
			// Refreshes the IM status hint from the host's current extra and count.
			onImStatusChanged(true, mainActivity.getImStatusExtra(),mainActivity.getImStatusCount());
			// The play animation runs only while the player has current works.
			setPlayAnimation(MusicPlayer.getInstance().getCurrentWorks() != null);
		}
	}

	private void setPlayAnimation(boolean playing) {
		if (playing) {
			// The background resource is cast to AnimationDrawable and started right after it is
			// set.
			playButton.setBackgroundResource(R.drawable.master_publish_play_play);
			((AnimationDrawable)playButton.getBackground()).start();
		}else {
			// The plain play background is restored only when an animation is what is showing now.
			if (playButton.getBackground() instanceof AnimationDrawable) {
				((AnimationDrawable)playButton.getBackground()).stop();
				playButton.setBackgroundResource(R.drawable.master_publish_play);
			}
		}
	}
	
	private TextView statusText;
	private View menuView;
	private Button sideButton;

	@Override
	public final void updateHint(boolean success, Object extra, int fail) {
		// Updates the status text and menu view with the result of the IM refresh.
		ViewUtils.showImStatus(statusText, menuView, success, extra, fail);
	}

	@Override
	public final void reset() {
		// Stops the play animation and shows the static play icon.
		setPlayAnimation(false);
	}
}
