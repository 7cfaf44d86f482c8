/*
 * Applies a recommend load result to RecommendFragment's UI. It always calls pullToRefreshList.o()
 * first. On success it rebuilds items, notifies the adapter and sets the loading helper to hint. A
 * no-data result sets the helper to complete with a no-data message, and any other failure sets it
 * to error.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.views.LoadState;

/**
 * <p/>
 * 加载推荐数据的Callback
 */
final class RecommendUiCallback implements ImmediateResultCallback {
  final RecommendFragment fragment;

  RecommendUiCallback(RecommendFragment recommendFragment) {
    fragment = recommendFragment;
  }

  @Override
  public final void resultUI(VolleyError paramVolleyError, ApiResponse paramHttpResponse2) {
    this.fragment.pullToRefreshList.o();
    if (paramHttpResponse2.result.isSuccess()) {
      // items is rebuilt from scratch on each success, with tags always placed before the dataList
      // rows.
      this.fragment.items.clear();
      this.fragment.items.addAll(this.fragment.tags);
      this.fragment.items.addAll(this.fragment.dataList);
      this.fragment.adapter.notifyDataSetChanged();
      this.fragment.loadingHelper.setState(LoadState.hint);
      return;
    }
    if (paramHttpResponse2.result.isNotData()) {
      this.fragment.loadingHelper.setState(LoadState.complete, "当前无数据!");
      return;
    }
    this.fragment.loadingHelper.setState(LoadState.error, "数据加载出错!");
  }
}
