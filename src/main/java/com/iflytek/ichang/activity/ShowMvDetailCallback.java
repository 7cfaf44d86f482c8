package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;

/**
 * Works details of {@link WorksDetailsActivity}: binds them and shows the page; a works that is
 * gone (404) closes the page.
 */
final class ShowMvDetailCallback implements UiResultCallback {
    final WorksDetailsActivity activity;

    ShowMvDetailCallback(WorksDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        WorksInfo works = response.result.isSuccess() ? response.result.getBody(WorksInfo.class) : null;
        if (works != null) {
            activity.bindWorks(works);
            activity.showContentView();
        } else if (response.result.status == 404 || response.result.isNotData()) {
            ToastUtils.show("作品已被删除");
            activity.finish();
        } else {
            ViewUtils.showRequestError();
        }
    }
}
