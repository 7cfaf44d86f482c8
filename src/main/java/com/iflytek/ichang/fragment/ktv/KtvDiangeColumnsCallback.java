package com.iflytek.ichang.fragment.ktv;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.ktv.KtvColumnEntity;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

/**
 * Theme lists for the song page: the first four are shown; a failed request keeps the shown ones.
 */
final class KtvDiangeColumnsCallback implements UiResultCallback {
    final KtvDiangeFragment fragment;

    KtvDiangeColumnsCallback(KtvDiangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        fragment.refreshListView.o();
        if (error == null && response.result.isSuccess()) {
            fragment.columns.clear();
            fragment.columns.addAll(response.result.getListBody(KtvColumnEntity.class));
            KtvDiangeFragment.showThemeColumns(fragment, fragment.columns);
        }
    }
}
