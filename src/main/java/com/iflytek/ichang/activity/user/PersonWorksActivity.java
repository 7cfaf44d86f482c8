/*
 * Shows the signed-in user's works as two pages in a ViewPager under a two-tab header with per-tab
 * counts, plus an edit mode for selecting and deleting works. The base class calls the hooks:
 * initViews binds views, initData sizes the header padding and creates both list fragments, and
 * initListeners wires clicks and marks tab 0. selectTab and scrollIndicator keep currentTab and
 * the header offset in step with the pager, and clicks, results and mode changes all act on
 * fragments[currentTab]. Mode changes end in applyEditState, which updates the edit bar, the title
 * button and, after a deletion, the counts.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.fragment.WorksListFragment;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

public class PersonWorksActivity extends AbsWorksListActivity implements View.OnClickListener {
	/**
	 * When nobody is logged in this only triggers login and opens nothing, so the caller has to
	 * start the screen again afterwards.
	 */
	public static void start(Activity act) {
		if (!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().login();
		} else {
			act.startActivity(new Intent(act.getApplicationContext(), PersonWorksActivity.class));
		}
	}

	/**
	 * Same login gate as start; with NEW_TASK and CLEAR_TOP, activities stacked above an existing
	 * instance of this screen are closed instead of a second copy being opened.
	 */
	public static void startClearTop(Activity act) {
		if (!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().login();
		} else {
			Intent it = new Intent(act.getApplicationContext(), PersonWorksActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			act.startActivity(it);
		}
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_my_works;
	}

	ViewPager viewPager;
	private View editBar;
	private View deleteButton;
	private ImageButton selectAllButton;
	private TextView deleteText;
	private View uploadButton;
	private ImageButton selectAllIcon;
	FrameLayout scrollContainer;
	private View ownTab, worksTab;
	private TextView mvCountText;
	private TextView chorusCountText;

	@Override
	protected final void initViews() {
		viewPager = (ViewPager) findViewById(R.id.activity_works_list_viewpager);
		scrollContainer = (FrameLayout) findViewById(R.id.scroll_container);
		ownTab = findViewById(R.id.activity_my_works_lv_self);
		worksTab = findViewById(R.id.activity_my_works_lv_others);
		mvCountText = (TextView) findViewById(R.id.activity_my_works_own_count);
		chorusCountText = (TextView) findViewById(R.id.activity_my_works_works_count);

		editBar = findViewById(R.id.my_works_edit_bar);
		deleteButton = findViewById(R.id.works_edit_delete);
		uploadButton = findViewById(R.id.works_edit_upload);
		selectAllButton = (ImageButton) findViewById(R.id.works_edit_select_all);
		selectAllIcon = (ImageButton) findViewById(R.id.activity_my_works_edit_select_all);
		deleteText = (TextView) findViewById(R.id.my_works_edit_delete);
	}

	@Override
	protected final void initData() {
		setTitleText("我的作品");
		rightButton.setText("编辑");
		rightButton.setPadding(0, 0, ViewUtils.dipToPx(10.0F), 0);

		// The left padding view is half the screen wide and the right one is half minus two
		// standard margins. For example, a 1080 px wide screen with a 24 px margin gives 540 px
		// and 492 px.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int scrollerMargin = context.getResources().getDimensionPixelSize(R.dimen.standard_margin);
		final int halfWidth = this.halfWidth = dm.widthPixels / 2;
		{
			View scroller = findViewById(R.id.scroller_padding_left);
			ViewGroup.LayoutParams params = scroller.getLayoutParams();
			params.width = halfWidth;
			scroller.setLayoutParams(params);

			View rightScroller = findViewById(R.id.scroller_padding_right);
			params = rightScroller.getLayoutParams();
			params.width = (halfWidth - 2 * scrollerMargin);
			rightScroller.setLayoutParams(params);

			scroller.invalidate();
		}

		// Fragments are made only when missing, so entries already in the array are reused. Page 0
		// is built with argument 1 and page 1 with argument 2.
		if (null == fragments) {
			fragments = new WorksListFragment[2];
		}
		if (null == fragments[0]) {
			fragments[0] = WorksListFragment.newInstance(1);
		}
		if (null == fragments[1]) {
			fragments[1] = WorksListFragment.newInstance(2);
		}

		viewPager.setAdapter(new PersonWorksPagerAdapter(this, getSupportFragmentManager()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counts are read again on every resume, so changes made on other screens show up when the
		// user comes back.
		updateCounts();
	}

	private void updateCounts() {
		// When logged out, both counts fall back to "0" and user info is not read.
		if (UserManager.getInstance().isLogin()) {
			mvCountText.setText(String.valueOf(UserManager.getMyUserInfo().mvCount));
			chorusCountText.setText(String.valueOf(UserManager.getMyUserInfo().chorusSongCount));
		} else {
			mvCountText.setText("0");
			chorusCountText.setText("0");
		}
	}

	int halfWidth;

	@Override
	protected final void initListeners() {
		rightButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		ownTab.setOnClickListener(this);
		worksTab.setOnClickListener(this);

		viewPager.setOnPageChangeListener(new PersonWorksPageChangeListener(this));

		// Starts with the first tab highlighted so currentTab and the header agree before the
		// pager reports any page.
		selectTab(0);
	}

	WorksListFragment[] fragments;
	private int currentTab = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 4098 with no data reloads the current list, and with data only a poster upload
		// flagged by "picUploaded" is patched in by uuid. Request 11 removes the work with the
		// returned uuid.
		if (Activity.RESULT_OK == resultCode) {
			if (4098 == requestCode) {
				if (data == null) {
					fragments[currentTab].reloadWorks();
				} else {
					if (data.getBooleanExtra("picUploaded", false)) {
						String shareId = data.getStringExtra("uuid");
						String netPath = data.getStringExtra("netWorkPoster");
						fragments[currentTab].updateWorkPoster(shareId, netPath);
					}
				}
			} else if (11 == requestCode) {
				String shareId = data.getStringExtra("uuid");
				fragments[currentTab].removeWork(shareId);
			}
		}
	}

	@Override
	public final void onItemStateChanged(int selected, int total) {
		// Select-all lights only when at least one item is chosen and the count reaches the total.
		// The count shown is capped at total, so selected 5 of total 3 shows 3.
		selectAllButton.setSelected(0 != selected && selected >= total);
		if (selected > 0) {
			selected = selected <= total ? selected : total;
			selectAllIcon.setSelected(true);
			deleteText.setTextColor(getResources().getColor(R.color.text_btn_blue_selector));
			deleteText.setText("删除（" + selected + "）");
		} else {
			selectAllIcon.setSelected(false);
			deleteText.setTextColor(getResources().getColor(R.color.text_btn_normal_selector));
			deleteText.setText("删除");
		}
	}

	@Override
	public void onClick(View v) {
		// The delete view toggles select-all, and the upload view opens the batch-delete
		// confirmation for the current tab's selected works. A tab click moves the pager only when
		// that page is not already current.
		if (v == rightButton) {
			Analytics.onEvent("ZP007");
			toggleMode(false);
		} else if (v == deleteButton) {
			fragments[currentTab].toggleSelectAll();
		} else if (v == uploadButton) {
			showBatchDeleteConfirm(fragments[currentTab].getSelectedWorks());
		} else if (v == ownTab) {
			if (0 != currentTab) {
				viewPager.setCurrentItem(0);
			}
		} else if (v == worksTab) {
			Analytics.onEvent("JRBY_009");
			if (1 != currentTab) {
				viewPager.setCurrentItem(1);
			}
		}
	}

	@Override
	public final void showOptionsDialog(String[] mids, UiResultCallback callback) {
		showMessageDialog("提交中...", true, null);
		ApiRequest apiRequest = new ApiRequest(ApiUrls.delMVApi, false);
		if (UserManager.getInstance().isLogin()) {
			apiRequest.putString("uid", UserManager.getInstance().getCurUser().getId());
			apiRequest.putString("token", UserManager.getInstance().getCurUser().getToken());
		}
		apiRequest.putStringArray("uuids", mids);
		HttpRequestManager.sendRequest(context, apiRequest, callback);
	}

	@Override
	public final void toggleMode(boolean forceReload) {
		// super runs first so isSelectionMode already holds the new mode when applyEditState reads
		// it.
		super.toggleMode(forceReload);
		applyEditState(isSelectionMode, forceReload);
	}

	@Override
	public final void setMode(boolean isEdit, boolean afterdel) {
		super.setMode(isEdit, afterdel);
		applyEditState(isEdit, afterdel);
	}

	private void applyEditState(boolean inEdit, boolean afterdel) {
		if (inEdit) {
			editBar.setVisibility(View.VISIBLE);
			rightButton.setText("取消");
		} else {
			// Leaving edit mode resets the select-all icons and the delete label, as if nothing
			// were selected.
			onItemStateChanged(0, 0);// totalCount==0 selectCount=0
			editBar.setVisibility(View.GONE);
			rightButton.setText("编辑");
		}

		// 完成删除了才需要整项刷新
		fragments[currentTab].handleDeleteResult(isSelectionMode, afterdel);

		// Counts are read again only after a deletion, because only then can they have changed.
		if (afterdel) {
			updateCounts();
		}
	}

	void selectTab(int tab) {
		// Only 0 and 1 change the header highlight, but any value is stored as currentTab.
		if (0 == tab) {
			ownTab.setSelected(true);
			worksTab.setSelected(false);
		} else if (1 == tab) {
			ownTab.setSelected(false);
			worksTab.setSelected(true);
		}
		currentTab = tab;
	}

	// Moves the tab indicator along with the pager scroll position
	void scrollIndicator(int position, int offsetPixels, int pageWidth) {
		if (pageWidth != 0) {
			// The header content moves by a negative offset, one page width per page. For example,
			// position 1, offset 0 and width 1080 give scrollTo(-1080, 0).
			scrollContainer.scrollTo(-(position * pageWidth + offsetPixels), 0);
		}
	}
}
