/*
 * Lists works of one topic in two HotWorksFragment pages, hot and newest, with a
 * SimpleViewPagerIndicator kept in step with the ViewPager. The hot list's type comes from
 * countUrlType when the intent gives one; otherwise it comes from the tag's isHot or isRecommend
 * flag, read from the application's recommendTags map or fetched through tagDetail. bindContent
 * applies that type and starts the hot list's load when it was held back. The right button caches
 * the topic title and opens song selection, and a rule tip dialog can open on first focus.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;

import com.iflytek.ichang.adapter.PageFragmentAdapter;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.RecommendTagContent;
import com.iflytek.ichang.domain.RecordOtherActivityInfo;
import com.iflytek.ichang.fragment.HotWorksFragment;
import com.iflytek.ichang.fragment.SelectSongFragment;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.OnIndexSelectedListener;
import com.iflytek.ichang.views.SimpleViewPagerIndicator;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.Map;

/**
 * 热门话题作品列表
 */
public class HotTopicWorksActivity extends TitleBaseActivity implements
		OnClickListener {

	/**
	 * The titles' order matches the fragments array, index 0 hot and index 1 newest.
	 */
	private String[] tabTitles = { "热门", "最新" };
	ViewPager viewPager;
	HotWorksFragment[] fragments;
	String title;
	String countUrlType;
	SimpleViewPagerIndicator tabIndicator;
	private Dialog ruleDialog;
	/**
	 * True until the first window focus in this instance; it is cleared before the tip check so
	 * the check runs once.
	 */
	private boolean ruleTipShown = true;

	public static void start(Context context, String title) {
		// A null countUrlType makes initData and bindContent pick the hot list's type from the
		// tag's flags.
		startWithCountUrl(context, title, null);
	}

	public static void startWithCountUrl(Context context, String title,
			String countUrlType) {
		Intent intent = new Intent(context, HotTopicWorksActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("countUrlType", countUrlType);
		context.startActivity(intent);
	}

	@Override
	protected final int getLayoutResId() {
		// initData reads title and countUrlType, so it depends on this running first.
		this.title = getIntent().getStringExtra("title");
		this.countUrlType = getIntent().getStringExtra("countUrlType");
		return R.layout.act_tab_works_list;
	}

	@Override
	protected final void initViews() {
		this.tabIndicator = (SimpleViewPagerIndicator) findViewById(R.id.tab_indicator);
		viewPager = (ViewPager) this.findViewById(2131165194);
	}

	@Override
	protected final void initData() {// 加载部分初始内容
		setTitleText(title);
		this.rightButton.setVisibility(View.VISIBLE);
		this.rightButton.setText("我要参与");
		setRightButtonMargin(10);
		// The pager and indicator both use index 0 for hot and index 1 for newest.
		this.fragments = new HotWorksFragment[2];
		HotWorksFragment hotWorksFragment = new HotWorksFragment();
		hotWorksFragment.setParams("topicHot", title,
				countUrlType);
		this.fragments[0] = hotWorksFragment;
		HotWorksFragment newWorksFragment = new HotWorksFragment();
		newWorksFragment.setParams("topicNew", title,
				countUrlType);
		this.fragments[1] = newWorksFragment;
		viewPager.setAdapter(new PageFragmentAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(pageChangeListener);
		// Indicator setup is skipped when the layout has no tab_indicator; tab 0 is selected to
		// match the pager's first page.
		if (tabIndicator != null) {
			tabIndicator.setTitles(tabTitles);
			tabIndicator
					.setBackgroundColor(getResources().getColor(R.color.gray));
			tabIndicator.setOnTabSelectedListener(indicatorListener);
			tabIndicator.selectTab(0);
		}

		boolean hasCache = false;
		Map<String, RecommendTagContent> recommandTags = IchangApplication
				.getInstance().recommendTags;
		// A cached tag is bound at once and hasCache stops the request below.
		if (recommandTags.containsKey(title)) {
			RecommendTagContent content = recommandTags.get(title);
			bindContent(content);
			hasCache = true;
		} else {
			if (this.countUrlType == null) {
				// Holding hasMore at false keeps the hot list from loading until bindContent knows
				// its type.
				this.fragments[0].hasMore = false;
			}
		}

		if (!hasCache) {// 没有缓存，则重新加载
			// The request is encrypted and keyed by the topic title.
			ApiRequest request = new ApiRequest("tagDetail");
			request.putString("tag", title);
			request.setEncrypted(true);
			HttpRequestManager.sendRequest(context, request,
					new SimpleHttpResponseHandler<RecommendTagContent>() {
						@Override
						public void onResponse(boolean isCache,
								RecommendTagContent response) {
							// The reply is the network's, or the cached one when the network
							// fails; both are bound. An empty one loads with no type.
							bindContent(response);
						}

						@Override
						public void onErrorResponse(ApiError error) {
							// A failed tag detail leaves the type unknown, so the hot list loads
							// with none.
							bindContent(null);
						}
					});
		}
	}

	/**
	 * Sets the hot list's type when the intent gave no countUrlType and content exists, isHot
	 * taking priority over isRecommend. It then starts a load only if hasMore is false, so a list
	 * held back by initData loads exactly once, while a list whose hasMore is already true only
	 * gets new parameters. With null content no type is set.
	 */
	private void bindContent(RecommendTagContent content) {
		if (this.fragments != null) {
			if (countUrlType == null && content != null) {
				if (content.isHot) {
					this.fragments[0].setParams("topicHot",
							title, "listHotTagMV");
				} else if (content.isRecommend) {
					this.fragments[0].setParams("topicHot",
							title, "listRecommendTagMV");
				}
			}
			if (!this.fragments[0].hasMore) {
				this.fragments[0].hasMore = true;
				this.fragments[0].loadData(false);
			}
		}
	}

	@Override
	protected final void initListeners() {
		this.rightButton.setOnClickListener(this);
		// The back button is routed through onClick so the back event is logged before finishing.
		this.backButton.setOnClickListener(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && ruleTipShown) {
			ruleTipShown = false;
			if (this.isFinishing() == false) {
				getApplicationContext();
				if (PreferenceUtils.getInstance().getBoolean(
						"up_on_board_rule_tip_of_tag_page", true)) {
					// The tip opens only while the shared preference flag is still true, and the
					// flag is cleared right after, so it appears once across launches.
					ruleDialog = DialogUtils.show(
							ViewUtils.getString(R.string.tip),
							ViewUtils.getString(R.string.up_on_board_rule_tip),
							new String[] { ViewUtils
									.getString(R.string.ok) }, null, true,
							true, null);
					getApplicationContext();
					PreferenceUtils
							.getInstance()
							.putBoolean(
									"up_on_board_rule_tip_of_tag_page",
									false);
				}
			}
		}
	}

	@Override
	synchronized protected void onDestroy() {
		// Dismissing a still-showing dialog here keeps its window from leaking after the activity
		// is destroyed.
		if (ruleDialog != null && ruleDialog.isShowing()) {
			ruleDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == this.rightButton) {
			Analytics.onEvent("RMHT_02");
			// The cache receives the topic title as msg before song selection starts at subpage 0.
			RecordOtherActivityInfo info = new RecordOtherActivityInfo();
			info.type = 1;
			info.msg = this.title;
			RecordOtherActivityInfo.setCache(info);
			SelectSongFragment.startWithSubpage(this, 0);
		} else if (v == this.backButton) {
			Analytics.onEvent("HT_01");
			this.finish();
		}
	}

	/**
	 * A tab tap moves the pager; pageChangeListener then reports the selection back to the
	 * indicator.
	 */
	private OnIndexSelectedListener indicatorListener = new OnIndexSelectedListener() {
		@Override
		public void onIndexSelected(int index) {
			viewPager.setCurrentItem(index);
		}
	};

	private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
		@Override
		public void onPageSelected(int index) {
			tabIndicator.selectTab(index);
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// The indicator gets the page index and the swipe fraction, so its marker moves while
			// the user drags.
			tabIndicator.setScrollOffset(arg0, arg1);
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
}
