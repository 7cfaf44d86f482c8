package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.domain.CommentTitleInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

/**
 * Comments of {@link WorksDetailsActivity}. The first page (extra false) replaces the list under
 * the "latest comments" title row; later pages (extra true) are appended. An empty page ends the
 * list.
 */
final class CommentListCallback implements UiResultCallback {
    final WorksDetailsActivity activity;

    CommentListCallback(WorksDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        activity.loadingComments = false;
        if (activity.isFinishing()) {
            return;
        }
        boolean more = Boolean.TRUE.equals(response.extra);
        if (!response.result.isSuccess() && !response.result.isNotData()) {
            activity.loadingController.setState(LoadState.error, response.result.message);
            return;
        }
        List<CommentInfo> comments = response.result.getListBody(CommentInfo.class);
        if (!more) {
            activity.dataList.clear();
            if (activity.commentTitle == null) {
                activity.commentTitle = new CommentTitleInfo();
                activity.commentTitle.index = 1;
            }
            activity.commentTitle.msg = comments.isEmpty() ? "唱的咋样，给点评论吧~" : "最新评论";
            if (!comments.isEmpty()) {
                // With the works loaded the title counts its comments, as updateCommentCount writes it.
                activity.updateCommentCount(activity.works == null ? 0 : activity.works.commentCount);
            }
            activity.dataList.add(activity.commentTitle);
            activity.page = 1;
        }
        activity.dataList.addAll(comments);
        if (!comments.isEmpty()) {
            activity.page++;
        }
        activity.adapter.notifyDataSetChanged();
        activity.loadingController.update(!comments.isEmpty(), activity.page, activity.dataList.size(), null);
    }
}
