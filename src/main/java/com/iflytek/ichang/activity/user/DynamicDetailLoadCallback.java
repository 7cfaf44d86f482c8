/*
 * Handles the reply to loading a dynamic's details and then starts loading its comments. The first
 * successful reply stores the dynamic, shows the content and sets up the list. Later replies only
 * copy over a flower or comment count that differs. A failure before any dynamic is stored shows a
 * toast and closes the screen, while a failure after that still goes on to load comments.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class DynamicDetailLoadCallback implements UiResultCallback {
    final DynamicDetailActivity activity;

    DynamicDetailLoadCallback(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override // com.iflytek.ichang.http.UiResultCallback
    public final void resultUI(VolleyError volleyData, ApiResponse response) {
        if (!this.activity.isFinishing()) {
            if (response.result.isSuccess()) {
                PublicDynamicInfo dynamicInfo = response.result.getBody(PublicDynamicInfo.class);
                if (dynamicInfo != null) {
                    // A null dynamic marks the first load. On later loads the existing object is
                    // kept and only its counters are overwritten.
                    if (this.activity.dynamic == null) {
                        this.activity.dynamic = dynamicInfo;
                        this.activity.setContentVisible(true);
                        this.activity.setupList();
                    } else {
                        // Each counter is rebound only when the server value differs. For example,
                        // with 4 comments stored and 6 returned, the title is set to 6 and the
                        // adapter is refreshed.
                        if (this.activity.dynamic.dFlowerCount != dynamicInfo.dFlowerCount) {
                            this.activity.dynamic.dFlowerCount = dynamicInfo.dFlowerCount;
                            this.activity.headerView.bindFlowerCount(dynamicInfo.dFlowerCount);
                        }
                        if (this.activity.dynamic.dCommentCount != dynamicInfo.dCommentCount) {
                            this.activity.dynamic.dCommentCount = dynamicInfo.dCommentCount;
                            this.activity.updateCommentTitle(dynamicInfo.dCommentCount);
                            this.activity.adapter.notifyDataSetChanged();
                        }
                    }
                }
                this.activity.loadComments();
            } else if (this.activity.dynamic == null) {
                // One of three toasts is chosen: no data, a failure while the network is available
                // and there is no Volley error, or any other failure. The screen then finishes.
                if (response.result.isNotData()) {
                    ToastUtils.show("动态已被删除");
                } else if (NetworkUtils.checkNetwork(this.activity.context) && volleyData == null) {
                    ToastUtils.show(2131230868);
                } else {
                    ToastUtils.show(2131230940);
                }
                this.activity.finish();
            } else {
                this.activity.loadComments();
            }
        }
    }
}
