/*
 * Applies one page of KTV song search results to the search screen. When the request succeeds and
 * the body's code is empty, the result's matches JSON array is parsed into KTVSongInfo items. Page
 * 1 replaces the adapter data, later pages are appended, and then the list footer is updated. An
 * empty later page, a non-empty code or a failed request sets the load state to complete, and only
 * the failed request also shows a network error.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KTVSongInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.R;

import java.util.List;

/**
 * 搜索ktv
 *
 */
final class SearchKTVResponseCallback implements UiResultCallback {
	final SearchKTVSongActivity activity;

	SearchKTVResponseCallback(SearchKTVSongActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void resultUI(VolleyError error, ApiResponse response2) {
		if (response2.data.isSuccess()) {// 表示成功
			String code = response2.data.getBodyValue("code");
			if (code.equals("")) {
				// The loading view is removed before results are applied; it returns only in the
				// empty page 1 case below.
				activity.removeLoadingView();
				String jsonMatches = JSON.parseObject(response2.data.getBodyValue("result")).getString("matches");
				List<KTVSongInfo> appendSongs = JSON.parseArray(jsonMatches, KTVSongInfo.class);
				if (StringUtils.isNotEmpty(appendSongs)) {
					if (activity.page == 1) {
						activity.adapter.setData(appendSongs);
					} else {
						activity.adapter.addData(appendSongs);
					}
					activity.updateListFooter();
				} else {
					// For an empty first page the loading view is reused: its image and text
					// switch to the no-result state, its button is hidden, and it is added as a
					// list header and made visible.
					if (activity.page == 1) {
						((ImageView) activity.loadingView.findViewById(R.id.loading_img)).setImageResource(R.drawable.error_search_song);
						((TextView) activity.loadingView.findViewById(R.id.loading_text)).setText(R.string.no_search_result);
						((Button) activity.loadingView.findViewById(R.id.loading_btn)).setVisibility(View.GONE);
						activity.resultListView.addHeader(activity.loadingView);
						activity.loadingView.setVisibility(View.VISIBLE);
					} else {
						activity.listController.setLoadState(LoadState.complete, "");// 表示加载完毕
					}
				}
			} else {
				activity.listController.setLoadState(LoadState.complete, "");// 表示加载完毕
			}
		} else {
			ViewUtils.showNetworkError();
			activity.listController.setLoadState(LoadState.complete, "");// 表示加载完毕
		}
	}
}
