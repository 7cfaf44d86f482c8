package com.iflytek.ichang.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;

/**
 * Fragment activity that hosts a SlidingMenu. Lifecycle calls, content views and key events are
 * forwarded to SlidingActivityHelper.
 */
public class SlidingFragmentActivity extends BaseFragmentActivity {

	private SlidingActivityHelper slidingHelper;

	@Override
	protected void initViews() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected int getLayoutResId() {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// The helper is created before super.onCreate. It must exist if that call reaches
		// setContentView or findViewById, which both use it.
		this.slidingHelper = new SlidingActivityHelper(this);
		super.onCreate(savedInstanceState);
		this.slidingHelper.onCreate(savedInstanceState);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPostCreate(android.os.Bundle)
	 */
	@Override
	public void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The helper's post-create runs after the activity's own post-create.
		this.slidingHelper.onPostCreate(savedInstanceState);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#findViewById(int)
	 */
	@Override
	public View findViewById(final int id) {
		// Views in the activity's own content win. The helper is searched only when nothing
		// matches, such as for views in the behind menu.
		final View v = super.findViewById(id);
		if (v != null) {
			return v;
		}
		return this.slidingHelper.findViewById(id);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		this.slidingHelper.onSaveInstanceState(outState);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#setContentView(android.view.View,
	 * android.view.ViewGroup.LayoutParams)
	 */
	@Override
	public void setContentView(final View v, final ViewGroup.LayoutParams param) {
		super.setContentView(v, param);
		// The same view is registered with the helper as the content above the menu, after the
		// activity has set it.
		this.slidingHelper.registerAboveContentView(v, param);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#setContentView(android.view.View)
	 */
	@Override
	public void setContentView(final View v) {
		// This routes through the two-argument overload so helper registration always happens,
		// using MATCH_PARENT in both directions.
		this.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#setContentView(int)
	 */
	@Override
	public void setContentView(final int id) {
		// The layout is inflated without a parent, so its root layout params are dropped. The
		// overload supplies MATCH_PARENT instead.
		this.setContentView(this.getLayoutInflater().inflate(id, null));
	}

	/**
	 * Inflates the layout and sets it as the behind view.
	 * @param id the layout resource of the behind view
	 */
	public final void setBehindContentView(final int id) {
		final View v = this.getLayoutInflater().inflate(id, null);
		final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		this.slidingHelper.setBehindContentView(v, params);
	}

	/**
	 * Gets the SlidingMenu object.
	 * 
	 * @return the SlidingMenu
	 */
	public final SlidingMenu getSlidingMenu() {
		return this.slidingHelper.getSlidingMenu();
	}

	/**
	 * 先交给侧滑菜单处理按键
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The sliding menu gets the key first. The activity's default handling runs only if the
		// menu does not consume it.
		boolean result = this.slidingHelper.onKeyUp(keyCode, event);
		if (!result) {
			return super.onKeyUp(keyCode, event);
		}
		return result;
	}

}
