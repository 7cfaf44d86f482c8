/*
 * Hosts three MyFollowsListFragment pages in a ViewPager, each set to a different list API
 * (special follows, friends, follows), with a text tab for each page. Tab taps move the pager, and
 * selectTab recolors the tabs and shows the add button only on the first page; it is static so the
 * listener classes can call it. The add button opens MyCarePersonActivity in pick mode, and the
 * user returned to onActivityResult goes to the first fragment's followUser. A explanation dialog
 * appears whenever the "dpecial_list_tip" preference reads true.
 */
package com.iflytek.ichang.activity.user;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.PageFragmentAdapter;
import com.iflytek.ichang.domain.FollowUserInfo;
import com.iflytek.ichang.fragment.MyFollowsListFragment;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import java.io.Serializable;

public class MyFollowsListActivity extends TitleBaseActivity implements View.OnClickListener {
	private MyFollowsListFragment[] fragments;
	private ViewPager viewPager;

	/**
	 * Highlights the selected tab; the add button is shown only on the first tab.
	 */
	static void selectTab(MyFollowsListActivity activity, int index) {
		// Index 0 is the special-follow page, the only one the add action feeds.
		activity.rightButton.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
		// For example, index 1 gives tab 1 the first color and tabs 0 and 2 the second.
		for (int i = 0; i < activity.tabViews.length; i++) {
			if (i == index) {
				activity.tabViews[i].setTextColor(activity.getResources().getColor(2131296405));
			} else {
				activity.tabViews[i].setTextColor(activity.getResources().getColor(2131296409));
			}
		}
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_my_follows_list;
	}
	FrameLayout tabContainer;
	public TextView[] tabViews;
	int currentIndex = 0;

	@Override
	protected final void initViews() {
		// Array positions match pager positions (0 special, 1 friend, 2 follow), and onClick and
		// onActivityResult rely on that order.
		tabViews = new TextView[3];
		fragments = new MyFollowsListFragment[3];
		fragments[0] = new MyFollowsListFragment();
		fragments[0].setFollowType(ApiUrls.specialFollowUserListApi);
		fragments[1] = new MyFollowsListFragment();
		fragments[1].setFollowType(ApiUrls.listFriendApi);
		fragments[2] = new MyFollowsListFragment();
		fragments[2].setFollowType(ApiUrls.listFollowUserApi);
		tabViews[0] = findViewByIdTyped(R.id.special_tv);
		tabViews[1] = findViewByIdTyped(R.id.friend_tv);
		tabViews[2] = findViewByIdTyped(R.id.follow_tv);
		tabContainer = findViewByIdTyped(R.id.tab_container);
		viewPager = findViewByIdTyped(R.id.viwPager);
		// A limit of 2 keeps all three pages alive, so switching tabs does not recreate fragments.
		viewPager.setOffscreenPageLimit(2);
	}
	
	public static void start(Context context){
		context.startActivity(new Intent(context,MyFollowsListActivity.class));
	}

	@Override
	protected final void initData() {
		viewPager.setAdapter(new PageFragmentAdapter(getSupportFragmentManager(), fragments));
		setTitleText("\u6211\u7684\u5173\u6ce8");
		rightButton.setText("\u6dfb\u52a0\u5173\u5fc3");
		setRightButtonMargin(10);
		rightButton.setVisibility(View.VISIBLE);
		// The preference defaults to true, so the dialog shows until something stores false;
		// MyFollowsDialogListener gets the activity.
		if(PreferenceUtils.getInstance().getBoolean("dpecial_list_tip", true))
		DialogUtils.showChoiceDialog("\u7279\u522b\u5173\u5fc3\u201d\u6743\u9650\u8bf4\u660e", "1\u3001\u201c\u7279\u522b\u5173\u5fc3\u201d\u7684\u4eba\u53d1\u5e03\u52a8\u6001\u6d88\u606f\u5c06\u4ee5\u901a\u77e5\u7684\u65b9\u5f0f\u76f4\u63a5\u544a\u8bc9\u4f60\u54e6~\n2\u3001\u67e5\u770b\u52a8\u6001\u53ef\u4ee5\u53ea\u67e5\u770b\u201c\u7279\u522b\u5173\u5fc3\u201d\u7684\u4eba\u4e86\u54e6~\n", new String[] { "\u77e5\u9053\u4e86" }, new MyFollowsDialogListener(this), false, true, null);
	}

	@Override
	protected final void initListeners() {
		rightButton.setOnClickListener(this);
		// The listener is registered on every global layout pass of the tab container and receives
		// the activity.
		tabContainer.getViewTreeObserver().addOnGlobalLayoutListener(new MyFollowsLayoutListener(this));
		viewPager.setOnPageChangeListener(new MyFollowsPageChangeListener(this));
		for (TextView tab : tabViews)
			tab.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == tabViews[0]) {
			viewPager.setCurrentItem(0);
		} else if (v == tabViews[1]) {
			viewPager.setCurrentItem(1);
		}else if (v == tabViews[2]) {
			viewPager.setCurrentItem(2);
		} else if (v == rightButton) {
			// Mode 1 is pick mode; its request code 1 is what onActivityResult checks.
			MyCarePersonActivity.startWithMode(this, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only pick-mode results with RESULT_OK are handled.
		if(requestCode == 1 && resultCode == RESULT_OK) {
			Serializable obj =  data.getSerializableExtra("info");
			if(obj != null && obj instanceof FollowUserInfo) {
				FollowUserInfo info = (FollowUserInfo) obj;
				 // The picked user always goes to the special-follow fragment, whatever tab is
				 // showing.
				 fragments[0].followUser(info.uid);
			}
		}
	}

}
