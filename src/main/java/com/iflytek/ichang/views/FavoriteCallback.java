package com.iflytek.ichang.views;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * Result of adding or removing a work from the user's favourites: closes the waiting dialog and,
 * on success, shows the new state on the play controls.
 */
final class FavoriteCallback implements UiResultCallback {

    final MediaPlayView view;
    final boolean favor;

    FavoriteCallback(MediaPlayView view, boolean favor) {
        this.view = view;
        this.favor = favor;
    }

    @Override
    public void resultUI(VolleyError error, ApiResponse response) {
        if (view.loadingDialog != null && view.loadingDialog.isShowing()) {
            view.loadingDialog.dismiss();
        }
        if (error == null && response != null && response.result.isSuccess()) {
            view.playControl.setFavorite(favor);
        } else {
            ToastUtils.show("请求失败,请稍后重试!");
        }
    }
}
