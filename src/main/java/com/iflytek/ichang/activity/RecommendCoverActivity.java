/*
 * Hosts a CoverListFragment in the first_fragment container, tagged with this activity's class
 * name and null for the other two arguments.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.iflytek.ichang.fragment.CoverListFragment;

/**
 * 推荐歌曲
 * 
 */
public class RecommendCoverActivity extends TitleBaseActivity {
	@Override
	protected final int getLayoutResId() {
		return R.layout.recommend_cover_activity;
	}

	@Override
	protected final void initViews() {
		setTitleText("咪咕推荐");
	}

	public static void start(Context context) {
		Intent startIntent = new Intent(context, RecommendCoverActivity.class);
		context.startActivity(startIntent);
	}

	@Override
	protected final void initData() {
		CoverListFragment newFragment = new CoverListFragment();
		newFragment.setTagArguments(getClass().getName(), null, null);
		FragmentManager sfm = getSupportFragmentManager();
		// replace is used rather than add, so the container holds only this fragment.
		sfm.beginTransaction().replace(R.id.first_fragment, newFragment).commit();
	}

	@Override
	protected final void initListeners() {
	}
}
