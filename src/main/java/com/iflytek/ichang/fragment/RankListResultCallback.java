/*
 * Applies one page of room cover works from the server and ignores replies not tagged
 * "kRoomCover". Status 200 replaces the list on page 1 or appends on later pages, then advances
 * the page. Other statuses that the fragment's status handler does not take lead to an empty view,
 * an error view, a load error or a toast, chosen by page, network state and whether the adapter
 * already holds works.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

import java.util.List;

final class RankListResultCallback implements UiResultCallback {
	private final KTVRoomDetailRankFragment fragment;

	RankListResultCallback(KTVRoomDetailRankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void resultUI(VolleyError error, ApiResponse response) {
		if (1 == this.fragment.page)
			this.fragment.switchToTab();
		if ("kRoomCover".equals((String) response.tag)) {
			if (200 == response.entity.status) {
				List<WorksInfo> works = response.entity.getListBody(WorksInfo.class);
				if (1 == this.fragment.page)
					this.fragment.replaceWorks(works);
				else
					this.fragment.addWorks(works);
				this.fragment.onLoadSucceeded();
				// The page advances only on success, so a retry requests the same page.
				this.fragment.page += 1;
			} else if (!this.fragment.handleStatusCode(response.entity.status)) {
				if (response.entity.isNotData()) {
					if (1 == this.fragment.page) {
						// Playback in the adapter is stopped before the empty view replaces the
						// list.
						this.fragment.stopAdapterPlayback();
						this.fragment.showEmptyView();
					} else {
						this.fragment.onLoadFailed();
					}
				} else {
					if (!NetworkUtils.isNetworkAvailable(this.fragment.getHostActivity())) {
						if (1 == this.fragment.page) {
							// On page 1 a toast is enough when works are already shown; with no
							// adapter, or an empty one, the error view is shown instead.
							if ((this.fragment.adapter != null) && (!this.fragment.adapter.isEmpty()))
								ToastUtils.show(2131230940);
							else
								this.fragment.showErrorView();
						} else {
							this.fragment.showLoadError();
							ToastUtils.show(2131230940);
						}
					} else if (1 == this.fragment.page) {
						// With the network up, a first-page failure on an empty list shows the
						// empty view instead of the error view.
						if ((this.fragment.adapter != null) && (!this.fragment.adapter.isEmpty()))
							ToastUtils.show(2131230868);
						else
							this.fragment.showEmptyView();
					} else {
						this.fragment.showLoadError();
						ToastUtils.show(2131230868);
					}
				}
			}
		}
	}
}
