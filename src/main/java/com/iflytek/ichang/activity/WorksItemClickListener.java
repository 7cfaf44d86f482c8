/*
 * Opens the details screen for a tapped chorus work. It takes the WorksInfo at the clicked
 * position and hands the whole list to AsyncTaskLauncher.collectRankUuids. It then reports JCHC_02
 * and starts WorksDetailsActivity with that work's uuid.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.service.AsyncTaskLauncher;

final class WorksItemClickListener implements AdapterView.OnItemClickListener {
	final ChorusVieListActivity activity;

	WorksItemClickListener(ChorusVieListActivity chorusVieListActivity) {
		this.activity = chorusVieListActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter position is used directly as the index into worksList.
		WorksInfo worksInfo = (WorksInfo) this.activity.worksList.get(position);
		AsyncTaskLauncher.collectRankUuids(this.activity.worksList);
		Analytics.onEvent("JCHC_02");
		WorksDetailsActivity.start(this.activity.context, worksInfo.uuid);
	}
}
