/*
 * Applies one page of fetched comments to the detail activity's shared item list, page counter and
 * list load state. The activity's page field is read here to choose between replacing and
 * appending. It is also advanced after every successful reply, so the next request asks for the
 * following page.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

final class CommentListCallback implements UiResultCallback {
    final DynamicDetailActivity activity;

    CommentListCallback(DynamicDetailActivity dynamicDetailActivity) {
        this.activity = dynamicDetailActivity;
    }

    @Override // com.iflytek.ichang.http.UiResultCallback
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        if (!this.activity.isFinishing()) {
            if (apiResponse.result.isSuccess()) {
                List listBody = apiResponse.result.getListBody(CommentInfo.class);
                if (StringUtils.isNotEmpty(listBody)) {
                    // Page 1 replaces whatever items were shown, and later pages append: with page
                    // 1, [A, B] plus [C] gives [C], while with page 2 it gives [A, B, C].
                    if (1 == this.activity.page) {
                        this.activity.items.clear();
                    }
                    this.activity.items.addAll(listBody);
                    this.activity.refreshCommentCount();
                } else {
                    // A successful reply with an empty list adds nothing and is reported through
                    // onPageLoaded with true, and the page still advances below.
                    this.activity.listState.onPageLoaded(true, this.activity.page, this.activity.items.size(), null);
                }
                this.activity.page++;
            } else if (apiResponse.result.isNotData()) {
                // When the first page has no data and the known count is zero or less, the title
                // is set to zero comments. Otherwise the list state gets onPageLoaded with false
                // and the page is not advanced.
                if (1 == this.activity.page && this.activity.getCommentCount() <= 0) {
                    this.activity.updateCommentTitle(0L);
                } else {
                    this.activity.listState.onPageLoaded(false, this.activity.page, this.activity.items.size(), null);
                }
            } else {
                this.activity.listState.setLoadState(LoadState.error);
            }
        }
    }
}
