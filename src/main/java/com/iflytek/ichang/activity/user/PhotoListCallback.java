package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.UserPhotoInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

/**
 * One page of the album: a header (pull / first) load replaces the photos, later pages append.
 * The grid, the hint view and the edit button follow the result.
 */
final class PhotoListCallback implements UiResultCallback {
    final MyPhotoActivity activity;
    final boolean isHeaderAction;

    PhotoListCallback(MyPhotoActivity activity, boolean isHeaderAction) {
        this.activity = activity;
        this.isHeaderAction = isHeaderAction;
    }

    @Override
    public void resultUI(VolleyError error, ApiResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        activity.pullToRefreshGrid.o();
        if (response.result.isSuccess() || response.result.isNotData()) {
            List<UserPhotoInfo> list = response.result.isSuccess()
                    ? response.result.getListBody(UserPhotoInfo.class) : null;
            if (isHeaderAction) {
                activity.photos.clear();
            }
            boolean more = list != null && !list.isEmpty();
            if (more) {
                activity.photos.addAll(list);
                activity.page++;
            }
            activity.listController.updatePageState(more, activity.page, activity.photos.size(), null);
            if (activity.photos.isEmpty()) {
                activity.hintView.setHintState(HintState.NO_PHOTO);
                activity.hintView.setVisibility(View.VISIBLE);
            } else {
                activity.hintView.setVisibility(View.GONE);
            }
            if (isHeaderAction) {
                MyPhotoActivity.updatePhotoCount(activity.photos.size());
            }
        } else {
            activity.listController.setState(LoadState.error);
            if (activity.photos.isEmpty()) {
                activity.hintView.setHintState(HintState.NO_NETWORK);
                activity.hintView.setVisibility(View.VISIBLE);
            }
        }
        activity.adapter.notifyDataSetChanged();
    }
}
