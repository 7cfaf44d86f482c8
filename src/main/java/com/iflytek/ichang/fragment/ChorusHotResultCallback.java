/*
 * Applies the result of a song-list request to a ChorusHotFragment. It may first clear the items,
 * then handles success, no-data or error, and ends by notifying the adapter. The fragment's page,
 * items, loader, hint view and adapter are shared state that this callback changes directly.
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

final class ChorusHotResultCallback implements ImmediateResultCallback {
	final ChorusHotFragment fragment;
	final boolean refresh;
    ChorusHotResultCallback(final ChorusHotFragment fragment, final boolean refresh){
		this.fragment = fragment;
		this.refresh = refresh;
	}
	
	@Override
	public final void resultUI(final VolleyError error, final ApiResponse hr2) {
		fragment.refreshListView.o();
		// The refresh flag is fixed at construction. Clearing runs before the status check, so a
		// refresh that fails leaves an empty list and shows the no-network hint.
		if (refresh) {
			fragment.items.clear();
		}
		if (hr2.body.isSuccess()) {
			// The page counter advances only on success, even when the returned list is empty.
			fragment.page++;
			final List<Song> list = hr2.body.getListBody(Song.class);
			if (StringUtils.isNotEmpty(list)) {
				fragment.items.addAll(list);
			}
			// The first argument is the negation of isNotData, and the count is the total number
			// of items after appending.
			fragment.loader.update(!hr2.body.isNotData(), fragment.page, fragment.items.size(), null);
		} else if (hr2.body.isNotData()) {
			if (fragment.items.isEmpty()) {
				fragment.hintView.showText(IchangApplication.getAppContext().getString(R.string.rank_content_empty));
			}
			fragment.loader.update(!hr2.body.isNotData(), fragment.page, fragment.items.size(), null);
		} else {
			fragment.loader.setState(LoadState.error);
			if (fragment.items.isEmpty()) {
				fragment.hintView.showState(HintState.NO_NETWORK);
			}
			// Any response that is neither success nor no-data lands in this branch. The toast is
			// shown only while a network is available, so offline the hint alone reports the
			// failure.
			if (NetworkUtils.isNetworkAvailable(IchangApplication.getAppContext())) {
				ToastUtils.show(R.string.server_error);
			}
		}
		fragment.adapter.notifyDataSetChanged();
	}
}
