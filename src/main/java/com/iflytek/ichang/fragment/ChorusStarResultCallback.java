/*
 * Applies a song-list result to a ChorusStarFragment: an optional clear, then success, no-data or
 * error handling, then an adapter notify. It mirrors the hot-list callback, except that the
 * empty-list hint uses the star-specific string.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;

import java.util.List;

final class ChorusStarResultCallback implements ImmediateResultCallback {
	final ChorusStarFragment fragment;
	final boolean refresh;
    ChorusStarResultCallback(final ChorusStarFragment fragment, final boolean refresh){
		this.fragment = fragment;
		this.refresh = refresh;
	}
	
	@Override
	public final void resultUI(final VolleyError error, final ApiResponse hr2) {
		fragment.refreshListView.o();
		// Clearing runs before the status check, so a refresh that fails shows the no-network hint
		// over an empty list.
		if (refresh) {
			fragment.items.clear();
		}
		if (hr2.body.isSuccess()) {
			// The page counter moves only on success, even if the returned list is empty.
			fragment.page++;
			final List<Song> list = hr2.body.getListBody(Song.class);
			if (StringUtils.isNotEmpty(list)) {
				fragment.items.addAll(list);
			}
			fragment.loader.update(!hr2.body.isNotData(), fragment.page, fragment.items.size(), null);
		} else if (hr2.body.isNotData()) {
			if (fragment.items.isEmpty()) {
				fragment.hintView.showText(IchangApplication.getAppContext().getString(R.string.chorus_star_list_empty));
			}
			fragment.loader.update(!hr2.body.isNotData(), fragment.page, fragment.items.size(), null);
		} else {
			fragment.loader.setState(LoadState.error);
			if (fragment.items.isEmpty()) {
				fragment.hintView.showState(HintState.NO_NETWORK);
			}
			// The toast appears only while a network is available; offline, the hint alone reports
			// the failure.
			if (NetworkUtils.isNetworkAvailable(IchangApplication.getAppContext())) {
				ToastUtils.show(R.string.server_error);
			}
		}
		fragment.adapter.notifyDataSetChanged();
	}
}
