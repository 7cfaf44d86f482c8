package com.iflytek.ichang.fragment.ktv;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.ktv.KtvColumnEntity;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

import java.util.List;

/**
 * One page (10) of theme lists: the first page replaces the list, later pages are appended; a
 * short page ends the list.
 */
final class KtvColumnsCallback implements UiResultCallback {
    final KtvColumnsFragment fragment;

    KtvColumnsCallback(KtvColumnsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        fragment.pullListView.o();
        if (error == null && response.result.isSuccess()) {
            List<KtvColumnEntity> list = response.result.getListBody(KtvColumnEntity.class);
            if (fragment.pageIndex == 1) {
                fragment.columns.clear();
            }
            fragment.columns.addAll(list);
            fragment.columnAdapter.notifyDataSetChanged();
            KtvColumnsFragment.finishLoading(fragment, list.size() >= 10);
            fragment.pageIndex++;
            if (fragment.columns.isEmpty()) {
                KtvColumnsFragment.showNoColumnsView(fragment);
            }
        } else if (error == null && response.result.isNotData()) {
            KtvColumnsFragment.finishLoading(fragment, false);
            if (fragment.columns.isEmpty()) {
                KtvColumnsFragment.showNoColumnsView(fragment);
            }
        } else {
            KtvColumnsFragment.showLoadError(fragment);
            if (fragment.columns.isEmpty()) {
                KtvColumnsFragment.showLoadFailedView(fragment);
            }
        }
    }
}
