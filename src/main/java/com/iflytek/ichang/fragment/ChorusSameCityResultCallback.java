/*
 * Applies a song-list result to a ChorusSameCityFragment with the same clear, three-way status
 * branch and adapter notify as the hot-list callback. It differs in two ways: it returns early
 * once the fragment has no host activity, and it restricts the server-error toast when the
 * fragment sits in a ChorusShowActivity.
 */
package com.iflytek.ichang.fragment;

import android.support.v4.app.FragmentActivity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.album.ChorusShowActivity;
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

final class ChorusSameCityResultCallback implements ImmediateResultCallback {
	final ChorusSameCityFragment fragment;
	final boolean refresh;
    ChorusSameCityResultCallback(final ChorusSameCityFragment fragment, final boolean refresh){
		this.fragment = fragment;
		this.refresh = refresh;
	}
	
	@Override
	public final void resultUI(final VolleyError error, final ApiResponse hr2) {
		// Without a host activity nothing is touched, so the items, page and list keep their
		// previous state and the adapter is not notified.
		if (fragment.getHostActivity() == null) {
			return;
		}
		fragment.refreshListView.o();
		// Clearing precedes the status check, so a refresh that fails leaves an empty list under
		// the no-network hint.
		if (refresh) {
			fragment.items.clear();
		}
		if (hr2.body.isSuccess()) {
			fragment.page++;
			final List<Song> list = hr2.body.getListBody(Song.class);
			if (StringUtils.isNotEmpty(list)) {
				fragment.items.addAll(list);
			}
			// The page is raised before this call, so the loader receives the new page value. The
			// first argument is the negation of isNotData.
			fragment.loader.update(!hr2.body.isNotData(), fragment.page, fragment.items.size(), null);
		} else if (hr2.body.isNotData()) {
			if (fragment.items.isEmpty()) {
				fragment.hintView.showText(fragment.getString(R.string.rank_content_empty));
			}
			fragment.loader.update(!hr2.body.isNotData(), fragment.page, fragment.items.size(), null);
		} else {
			fragment.loader.setState(LoadState.error);
			if (fragment.items.isEmpty()) {
				fragment.hintView.showState(HintState.NO_NETWORK);
			}
			if (NetworkUtils.isNetworkAvailable(IchangApplication.getAppContext())) {
				// A null activity, or one of another type, always gets the toast. Inside
				// ChorusShowActivity the toast is shown only while this fragment is the current
				// one.
				final FragmentActivity activity = fragment.getActivity();
				if (activity == null || !(activity instanceof ChorusShowActivity)) {
					ToastUtils.show(R.string.server_error);
				} else if (((ChorusShowActivity) activity).isCurrentFragment(fragment)) {
					ToastUtils.show(R.string.server_error);
				}
			}
		}
		fragment.adapter.notifyDataSetChanged();	
	}
}
