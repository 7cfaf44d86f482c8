/*
 * Home screen host: a `ViewPager` of three child pages (recommend, topic, dynamics), with three
 * tab labels whose style follows the selected page. It also has a badge with the new-dynamics
 * count, a music button that reflects playback, a hint bar and a menu button. Child fragments live
 * in `fragments`; `restoreState` recovers them from the child fragment manager, `initData` creates
 * any that are still missing, and `onSaveInstanceState` stores them again. Several methods cast
 * the host activity to `HomeActivity` to reach its menu, hint data and playing animation, so this
 * fragment only works inside that activity.
 */
package com.iflytek.ichang.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.activity.NoMusicActivity;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.domain.PlayInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.im.listener.ImRefreshListener;
import com.iflytek.ichang.im.listener.ImStatusListener;
import com.iflytek.ichang.service.MusicPlayer;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;
import com.umeng.analytics.MobclickAgent;

public class HomeFragment extends BaseFragment implements View.OnClickListener, ImStatusListener, ImRefreshListener{
	/**
	 * Index 0 is `RecommendFragment`, 1 is `TopicFragment` and 2 is `DynamicsFragment`; pager
	 * positions and tab indices use the same order.
	 */
	BaseFragment fragments[];
	ViewPager viewPager;
	FrameLayout container;
	TextView tabRecommend;
	TextView tabDynamics;
	private TextView badgeText;
	TextView tabTopic;
	private ImageView musicButton;
	private View hintView;
	private TextView hintText;
	private Button menuButton;
	/**
	 * Cached pager position, refreshed from `viewPager` in `onResume` and `isDynamicsSelected`,
	 * and saved as "mPageIndex".
	 */
	int pageIndex = 0;
	/**
	 * Set when `showDynamics` is called before the pager view exists, and cleared once a page
	 * switch goes through.
	 */
	boolean pendingDynamics = false;
	private ViewPager.OnPageChangeListener pageListener;

	// Highlights the tab of the given page and dims the other two
	static void updateTabStyle(HomeFragment fragment, int index)
	{
		// The dimensions come back in pixels. Dividing by `scaledDensity` turns them into the sp
		// units that `setTextSize(float)` expects, e.g. 36 px at scaledDensity 2 gives 18 sp.
		// Index values other than 0 to 2 change nothing.
		float selectedSize = fragment.getResources().getDimension(2131165316);
		float normalSize = fragment.getResources().getDimension(2131165317);
		float scaledDensity = fragment.getResources().getDisplayMetrics().scaledDensity;
		if (index == 0)
		{
			fragment.tabRecommend.setTextColor(Color.WHITE);
			fragment.tabRecommend.setTextSize(selectedSize / scaledDensity);
			fragment.tabTopic.setTextColor(Color.parseColor("#f8cde0"));
			fragment.tabTopic.setTextSize(normalSize / scaledDensity);
			fragment.tabDynamics.setTextColor(Color.parseColor("#f8cde0"));
			fragment.tabDynamics.setTextSize(normalSize / scaledDensity);
		}
		else if (index == 1)
		{
			fragment.tabTopic.setTextColor(Color.WHITE);
			fragment.tabTopic.setTextSize(selectedSize / scaledDensity);
			fragment.tabRecommend.setTextColor(Color.parseColor("#f8cde0"));
			fragment.tabRecommend.setTextSize(normalSize / scaledDensity);
			fragment.tabDynamics.setTextColor(Color.parseColor("#f8cde0"));
			fragment.tabDynamics.setTextSize(normalSize / scaledDensity);
		}
		else if (index == 2)
		{
			fragment.tabDynamics.setTextColor(Color.WHITE);
			fragment.tabDynamics.setTextSize(selectedSize / scaledDensity);
			fragment.tabTopic.setTextColor(Color.parseColor("#f8cde0"));
			fragment.tabTopic.setTextSize(normalSize / scaledDensity);
			fragment.tabRecommend.setTextColor(Color.parseColor("#f8cde0"));
			fragment.tabRecommend.setTextSize(normalSize / scaledDensity);
		}
	}

	@Override
	protected final int getLayoutId() {
		return 2130903201;
	}

	@Override
	protected final void initViews() {
		viewPager = (ViewPager) findView(R.id.view_pager);
		container = (FrameLayout) findView(R.id.container);
		tabRecommend = (TextView) findView(R.id.recommend);
		tabDynamics = (TextView) findView(R.id.dynamics);
		badgeText = (TextView) findView(R.id.badge);
		tabTopic = (TextView) findView(R.id.channel);
		musicButton = (ImageView) findView(R.id.music);
		hintView = (View) findView(R.id.hint_layout);
		hintText = (TextView) findView(R.id.hint_title);
		menuButton = (Button) findView(R.id.menu);
	}

	@Override
	protected final void initData() {
		// Only missing entries are created, so fragments recovered by `restoreState` are kept.
		if (fragments == null)
		{
			fragments = new BaseFragment[3];
		}
		if (fragments[0] == null)
		{
			fragments[0] = new RecommendFragment();
		}
		if (fragments[1] == null)
		{
			fragments[1] = new TopicFragment();
		}
		if (fragments[2] == null)
		{
			fragments[2] = new DynamicsFragment();
		}
	}

	@Override
	protected final void restoreState(Bundle savedInstanceState) {
		// Runs only when nothing is loaded yet. A failure part way through leaves the later
		// entries null, and `initData` then fills them.
		if (fragments == null)
		{
			fragments = new BaseFragment[3];
			try {
				fragments[0] = (BaseFragment) getChildFragmentManager().getFragment(savedInstanceState, RecommendFragment.class.getSimpleName());
				fragments[1] = (BaseFragment) getChildFragmentManager().getFragment(savedInstanceState, TopicFragment.class.getSimpleName());
				// This key must match the one `onSaveInstanceState` uses for index 2
				// (`DynamicFragment`'s simple name), or the page will not be found on restore.
				fragments[2] = (BaseFragment) getChildFragmentManager().getFragment(savedInstanceState, DynamicFragment.class.getSimpleName());
			} catch (Exception e) {}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("mPageIndex", pageIndex);
		if (fragments != null)
		{
			try {
				if (fragments[0] != null)
				{
					getChildFragmentManager().putFragment(outState, RecommendFragment.class.getSimpleName(), fragments[0]);
				}
				if (fragments[1] != null)
				{
					getChildFragmentManager().putFragment(outState, TopicFragment.class.getSimpleName(), fragments[1]);
				}
				if (fragments[2] != null)
				{
					getChildFragmentManager().putFragment(outState, DynamicFragment.class.getSimpleName(), fragments[2]);
				}
			} catch (Exception e) {}
		}
	}

	public final void showDynamics() 
	{
		// Without the pager the switch cannot happen yet, so only the request is recorded.
		if (viewPager == null)
		{
			pendingDynamics = true;
		}
		else
		{
			pendingDynamics = false;
			// Jumps straight to the dynamics page without animating, then asks that page to show
			// its latest items.
			viewPager.setCurrentItem(2, false);
			((DynamicsFragment)fragments[2]).showLatest();
		}
	}

	public final void showRecommend()
	{
		if (viewPager != null)
		{
			pendingDynamics = false;
			// Clears any pending dynamics request, so it does not override this switch to the
			// recommend page.
			viewPager.setCurrentItem(0);
			((RecommendFragment)fragments[0]).scrollToTop();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// A null `tabRecommend` means `initViews` has not run, so every view access below is
		// skipped.
		if (tabRecommend != null)
		{
			// The host menu's touch mode above is 1 on the first page and 2 on the others.
			pageIndex = viewPager.getCurrentItem();
			if (pageIndex == 0)
			{
				((HomeActivity)getHostActivity()).getMenu().setTouchModeAbove(1);
			}
			else
			{
				((HomeActivity)getHostActivity()).getMenu().setTouchModeAbove(2);
			}
			if (UserManager.getInstance().isLogin())
			{
				// Reads the stored count with a default of -1, so a missing value hides the badge
				// like any count of 0 or below; logged-out users never see it.
				int badgeCount = PreferenceUtils.getPrefs(IchangApplication.getInstance()).getInt("new_dynamics_count", -1);			
				if (badgeCount > 0)
				{
					updateBadge(badgeCount);
				}
				else
				{
					hideBadge();
				}
			}
			else
			{
				hideBadge();
			}
			tabDynamics.invalidate();

			HomeActivity home = (HomeActivity) getHostActivity();
			updateHint(true, home.getHintData(), home.getHintType());

			WorksInfo workInfo = MusicPlayer.getInstance().getCurrentWorks();
			// The animated icon is shown only while the player has a current work.
			boolean playState = (workInfo != null ? true : false);
			updateMusicIcon(playState);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Resets the touch mode to 1 unless the side menu is open, then always shows the static
		// music icon.
		if (!((HomeActivity)getHostActivity()).getSideMenu().isOpened())
		{
			((HomeActivity)getHostActivity()).getMenu().setTouchModeAbove(1);
		}
		updateMusicIcon(false);
	}

	private void updateMusicIcon(boolean playState)
	{
		// Returns early when the host is gone or finishing, so no drawables are touched.
		if (getHostActivity() == null || getHostActivity().isFinishing())
		{
			return;
		}
		if (playState)
		{
			AnimationDrawable anim = (AnimationDrawable)((HomeActivity)getHostActivity()).getPlayingAnimation();
			musicButton.setImageDrawable(anim);
			anim.start();
		}
		else
		{
			// A running animation is stopped before its drawable is dropped; then the static icon
			// is set.
			if (musicButton.getDrawable() != null)
			{
				if (musicButton.getDrawable() instanceof AnimationDrawable)
				{
					AnimationDrawable anim = (AnimationDrawable)musicButton.getDrawable();
					anim.stop();
					musicButton.clearAnimation();
				}
				musicButton.setImageDrawable(null);
			}
			musicButton.setImageResource(2130838373);
		}
	}

	@Override
	public final void updateHint(boolean resume, Object menuValue, int hintValue)
	{
		ViewUtils.bindHint(hintText, hintView, resume, menuValue, hintValue);
	}

	@Override
	protected final void initListeners() {
		// The page listener is created once and reused when listeners are set again.
		viewPager.setOnPageChangeListener(pageListener != null ? pageListener : (pageListener = new HomePageChangeListener(this)));

		musicButton.setOnClickListener(this);
		tabRecommend.setOnClickListener(this);
		tabDynamics.setOnClickListener(this);
		tabTopic.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		hintView.setOnClickListener(this);

		ViewTreeObserver vto = container.getViewTreeObserver();
		// The layout pass on `container` is watched through `HomeLayoutListener`.
		vto.addOnGlobalLayoutListener(new HomeLayoutListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results with request code 1 go to the dynamics page; the base class still
		// receives every result.
		if (resultCode == Activity.RESULT_OK)
		{
			if (1 == requestCode)
			{
				fragments[2].onActivityResult(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public final void updateBadge(int badgeCount)
	{
		if (badgeCount > 0)
		{
			// Counts from 100 up show as "99+", so 150 shows "99+" and 42 shows "42". Counts of 0
			// or less leave the badge unchanged; `hideBadge` must be called to remove it.
			if (badgeCount >= 100)
			{
				badgeText.setText("99+");
			}
			else
			{
				badgeText.setText(String.valueOf(badgeCount));
			}
			badgeText.setVisibility(View.VISIBLE);

			// While the dynamics page is showing, it also receives the count so it can display it.
			if (isDynamicsSelected())
			{
				DynamicsFragment fragment = (DynamicsFragment) fragments[2];
				fragment.showNewDynamicCount(badgeCount);
			}
		}
	}

	public final void hideBadge()
	{
		badgeText.setVisibility(View.GONE);
	}

	public final void refreshRecommend(boolean autoPlay)
	{
		// `refresh` is called only once the recommend fragment exists.
		if (fragments[0] != null)
		{
			((RecommendFragment)fragments[0]).refresh(autoPlay);
		}
	}

	@Override
	public void onClick(View view) 
	{
		if (view == tabRecommend)
		{
			// Analytics events are logged for the recommend, dynamics and music taps, but not for
			// the topic tab.
			MobclickAgent.onEvent(IchangApplication.getContext(),  "S005");
			viewPager.setCurrentItem(0);
		}
		else if (view == tabTopic)
		{
			viewPager.setCurrentItem(1);
		}
		else if (view == tabDynamics)
		{
			MobclickAgent.onEvent(IchangApplication.getContext(),  "S006");
			viewPager.setCurrentItem(2);
		}
		else if (view == musicButton)
		{
			MobclickAgent.onEvent(IchangApplication.getContext(),  "S004");
			// Opens the current work if one exists, otherwise the last played work by its uuid,
			// and otherwise a screen with no music.
			WorksInfo info = MusicPlayer.getInstance().getCurrentWorks();
			if (info != null)
			{
				WorksDetailsActivity.start(getHostContext(), info.uuid);
			}
			else
			{
				PlayInfo playInfo = MusicPlayer.getLastPlayInfo();
				if (playInfo != null && playInfo.uuid != null)
				{
					WorksDetailsActivity.startWithUuid(getHostContext(), playInfo.uuid);
				}
				else
				{
					NoMusicActivity.start(getHostContext());
				}
			}
		}
		else if (view == menuButton)
		{
			((HomeActivity)getHostActivity()).toggleMenu();
		}
		else if (view == hintView)
		{
			HomeActivity activity = (HomeActivity)getHostActivity();
			Object menuValue = activity.getHintData();
			int hintValue = activity.getHintType();

			// Hint taps pass the host's current hint data to `ViewUtils.setMenuState`.
			ViewUtils.setMenuState(activity, menuValue);
		}
	}

	public final boolean isDynamicsSelected() 
	{
		if (viewPager != null)
		{
			// Refreshes the cached index from the pager when it exists; otherwise the last cached
			// value decides.
			pageIndex = viewPager.getCurrentItem();
		}
		return 2 == pageIndex;
	}

	@Override
	public final void reset() {		
		// Reset only puts the music button back to its static, non-animated icon.
		updateMusicIcon(false);
	}
}
