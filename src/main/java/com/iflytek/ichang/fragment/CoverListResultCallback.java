/*
 * Packs a page of WorksInfo results into rows of three for the CoverListFragment, filling the last
 * partial row before starting new ones. On every result it runs the refresh-list calls, updates
 * the loader, and makes the HostTagActivity pager scrollable again.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.HostTagActivity;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

final class CoverListResultCallback implements ImmediateResultCallback {
	final CoverListFragment fragment;
    CoverListResultCallback(final CoverListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void resultUI(final VolleyError error, final ApiResponse hr2) {
		fragment.refreshList.o();
		fragment.refreshList.b(true);
		if (fragment.headerView != null) {
			fragment.listView.setTouchable(false);
		}
		if (hr2.body.isSuccess() && !hr2.body.isNotData()) {
			// hr2.tag must hold a Boolean; true clears every row before new works are appended.
			final boolean first = (Boolean) hr2.tag;
			if (first) {
				fragment.rows.clear();
			}
			fragment.page++;
			final List<WorksInfo> list = hr2.body.getListBody(WorksInfo.class);
			if (StringUtils.isNotEmpty(list)) {
				List<WorksInfo> row = null;
				// A trailing row with fewer than three works is reused, so new works fill it
				// first.
				if (fragment.rows.size() != 0) {
					row = fragment.rows.get(fragment.rows.size() - 1);
					if (row.size() == 3) {
						row = null;
					}
				}
				// Example: a last row of 2 plus 5 new works gives that row a third work, adds one
				// full new row, and adds a final row of 1.
				for (final WorksInfo works : list) {
					if (row == null) {
						row = new ArrayList<WorksInfo>();
					}
					row.add(works);
					if (row.size() == 3) {
						if (!fragment.rows.contains(row)) {
							fragment.rows.add(row);
						}
						row = null;
					}
				}
				if (row != null && !fragment.rows.contains(row)) {
					fragment.rows.add(row);
				}
			}
			fragment.adapter.notifyDataSetChanged();
		}
		// The count sent is the row count times three, so a partial last row is counted as full.
		fragment.loader.update(!hr2.body.isNotData(), fragment.page, fragment.rows.size() * 3, null);
		if (fragment.getHostActivity() instanceof HostTagActivity) {
			((HostTagActivity) fragment.getHostActivity()).getViewPager().setScrollable(true);
		}
	}
}
