/*
 * Opens the user center for a tapped row, taking the user from the fragment's follows list at the
 * row position.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.User;

final class FollowItemClickListener implements AdapterView.OnItemClickListener {
	private final MyFollowsListFragment fragment;

	FollowItemClickListener(MyFollowsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		User user = (User) this.fragment.follows.get(position);
		// A null entry at that position is skipped, so tapping it does nothing.
		if (user != null)
			this.fragment.openUserCenter(user);
	}
}
