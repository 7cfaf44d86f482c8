package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * ListView pull-to-refresh that, when loading is enabled, also shows its refresh indicator as a
 * header or footer row inside the list rather than only in the pull-out layout.
 */
public class PullToRefreshListView2 extends PullToRefreshAdapterViewBase {

	private LoadingLayout headerLoadingLayout, footerLoadingLayout;
	private boolean loadingEnabled = false;
	
	@Override
	protected final View createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			lv = new ac(this, context, attrs);
		} else {
			lv = new ab(this, context, attrs);
		}

		// The list gets the standard android.R.id.list id so lookups by that id find it.
		lv.setId(android.R.id.list);
		return lv;
	}

	public PullToRefreshListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected final void onRefreshing(boolean doScroll) {
		ListAdapter adapter = ((ListView) a).getAdapter();
		// The in-list indicator is used only when loading is enabled, j() is true and the adapter
		// has at least one row. Otherwise the base refresh runs unchanged.
		if (loadingEnabled && j() && adapter != null && !adapter.isEmpty()) {
			// The base call gets false so it does not scroll; any scrolling is done below instead.
			super.onRefreshing(false);

			LoadingLayout origLoadingView, listViewLoadingView, oppositeListViewLoadingView;
			final int selection, scrollToY;
			switch (g()) {
				case MANUAL_REFRESH_ONLY:
				case PULL_FROM_END:
					origLoadingView = u();
					listViewLoadingView = footerLoadingLayout;
					oppositeListViewLoadingView = headerLoadingLayout;
					// Pulling from the end targets the last row, e.g. 20 items gives selection 19.
					selection = ((ListView) a).getCount() - 1;
					scrollToY = getScrollY() - v();
					break;
				case PULL_FROM_START:
				default:
					origLoadingView = w();
					listViewLoadingView = headerLoadingLayout;
					oppositeListViewLoadingView = footerLoadingLayout;
					selection = 0;
					scrollToY = getScrollY() + x();
					break;
			}

			origLoadingView.k();
			origLoadingView.g();

			// Only one in-list indicator shows at a time, so the one at the opposite end is
			// hidden.
			oppositeListViewLoadingView.setVisibility(GONE);

			// Show the loading view inside the list
			listViewLoadingView.setVisibility(View.VISIBLE);
			listViewLoadingView.i();

			if (doScroll) {
				t();

				a(scrollToY);

				// Make sure the ListView is scrolled to show the loading
				// header/footer
				((ListView) a).setSelection(selection);

				z();
			}
		} else {
			super.onRefreshing(doScroll);
		}
	}

	@Override
	protected final void c() {
		if (!loadingEnabled) {
			super.c();
			return;
		}

		boolean scrollToTop = false;
		LoadingLayout origLoadingView;
		LoadingLayout listViewLoadingView;
		int scrollValue = 0;
		int selection = 0;
		switch (g()) {
			case MANUAL_REFRESH_ONLY:
			case PULL_FROM_END:
				origLoadingView = u();
				listViewLoadingView = footerLoadingLayout;
				selection = ((ListView) a).getCount() - 1;
				scrollValue = v();
				// The scroll is restored only when the loading row is within one position of the
				// visible edge, e.g. last visible 18 with selection 19.
				scrollToTop = Math.abs(((ListView) a).getLastVisiblePosition() - selection) <= 1;
				break;
			case PULL_FROM_START:
			default:
				origLoadingView = w();
				listViewLoadingView = headerLoadingLayout;
				scrollValue = -x();
				scrollToTop = Math.abs(((ListView) a).getFirstVisiblePosition() - selection) <= 1;
				break;
		}

		// The in-list cleanup runs only if the indicator was shown. The base reset runs in every
		// case.
		if (listViewLoadingView.getVisibility() == View.VISIBLE) {
			origLoadingView.l();

			listViewLoadingView.setVisibility(View.GONE);

			// Scroll back only when the loading item is near the visible edge
			if (scrollToTop && k() != State.MANUAL_REFRESHING) {
				((ListView) a).setSelection(selection);
				a(scrollValue);
			}
		}
		super.c();
	}

	@Override
	protected final void handleStyledAttributes(TypedArray array) {
		super.handleStyledAttributes(array);

		// Loading defaults to true when the attribute is absent.
		loadingEnabled = array.getBoolean(ao.p, true);
		if (loadingEnabled) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

			FrameLayout frame = new FrameLayout(getContext());
			headerLoadingLayout = a(getContext(), Mode.PULL_FROM_START, array);
			headerLoadingLayout.setVisibility(View.GONE);
			frame.addView(headerLoadingLayout, params);
			((ListView) a).addHeaderView(frame, null, false);

			footerContainer = new FrameLayout(getContext());
			footerLoadingLayout = a(getContext(), Mode.PULL_FROM_END, array);
			
			footerLoadingLayout.setVisibility(View.GONE);
			footerContainer.addView(footerLoadingLayout, params);

			// Only when the attribute has no explicit value
			if (!array.hasValue(ao.u)) {
				p();
			}
		}
	}

	@Override
	public final void A() {
		// Both layouts stay null when loading is disabled, because handleStyledAttributes creates
		// them only when it is enabled.
		if (headerLoadingLayout != null) {
			headerLoadingLayout.m();
		}
		if (footerLoadingLayout != null) {
			footerLoadingLayout.m();
		}
	}
	
	FrameLayout footerContainer;

}
