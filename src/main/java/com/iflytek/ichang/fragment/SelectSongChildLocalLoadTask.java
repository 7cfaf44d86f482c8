/*
 * Loads all local works off the UI thread and sorts them newest first. It then replaces the
 * fragment's list and updates the count text, the empty hint and the header visibility.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.views.HintState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class SelectSongChildLocalLoadTask extends IChangAsyncTask {
	private List<Works> works;
	final SelectSongChildLocal local;

	SelectSongChildLocalLoadTask(SelectSongChildLocal selectsongchildlocal) {

		local = selectsongchildlocal;
		// The list starts empty, so the field already holds a list before the background step
		// assigns the loaded works.
		works = new ArrayList();
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		works = WorksManager.getInstance().getAllWorks();
		Collections.sort(works, new SelectSongChildLocalWorksComparator(this));
		return null;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		local.loading = false;
		local.worksList.clear();
		local.worksList.addAll(works);
		local.adapter.notifyDataSetChanged();
		local.countText.setText(String.format(local.getString(2131231560),
				new Object[] { Integer.valueOf(local.worksList.size()) }));
		View view;
		int i;
		// An empty list shows the hint and hides the header, since 8 is View.GONE. Otherwise the
		// hint is hidden and the header shown, since 0 is View.VISIBLE.
		if (local.worksList.size() == 0) {
			local.hintView.showHint(2130838100, "你保存本地的歌曲会在这里显示哦~");
		} else {
			local.hintView.setState(HintState.GONE);
		}
		view = local.headerView;
		if (local.worksList.size() != 0) {
			i = 0;
		} else {
			i = 8;
		}
		view.setVisibility(i);
	}
}
