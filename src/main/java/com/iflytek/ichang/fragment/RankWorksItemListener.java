/*
 * Opens the works details screen for a tapped work, with request code 4660. Both callbacks do the
 * same thing: they first pass the adapter's data to collectRankUuids, then start the details
 * activity with the work's uuid.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.adapter.WorksItemListener;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.service.AsyncTaskLauncher;

final class RankWorksItemListener implements WorksItemListener {
	private final KTVRoomDetailRankFragment fragment;

	RankWorksItemListener(KTVRoomDetailRankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onWorksClick(WorksInfo works) {
		// Without an adapter the uuid collection is skipped, but the details screen still opens.
		if (this.fragment.adapter != null) {
			AsyncTaskLauncher.collectRankUuids(this.fragment.adapter.getData());
		}
		WorksDetailsActivity.startForResult(fragment, works.uuid, 4660);
	}

	@Override
	public final void onWorksItemClick(WorksInfo works) {
		if (this.fragment.adapter != null) {
			AsyncTaskLauncher.collectRankUuids(this.fragment.adapter.getData());
		}
		WorksDetailsActivity.startForResult(fragment, works.uuid, 4660);
	}
}
